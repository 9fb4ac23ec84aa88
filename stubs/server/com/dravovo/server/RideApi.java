package com.dravovo.server;

import com.dravovo.server.Store.Customer;
import com.dravovo.server.Store.Driver;
import com.dravovo.server.Store.Loc;
import com.dravovo.server.Store.Ride;
import com.dravovo.server.Store.RideType;
import com.google.gson.Gson;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dravovo.server.StandInServer.fail;
import static com.dravovo.server.StandInServer.map;
import static com.dravovo.server.StandInServer.ok;
import static com.dravovo.server.StandInServer.refuse;

/**
 * Fares, ride requests, invitations and the ride's life: 10 requested, 20 accepted, 30 depart,
 * 40 arrived, 50 picked up, 55 stop confirmed, 60 dropped off, 70 completed (or cancelled). The
 * driver's side goes through the driver endpoints, so a test plays the driver over HTTP.
 */
final class RideApi {

    private RideApi() {
    }

    static void register(StandInServer s) {
        s.rest("POST", "init/fare/{customer}/{region}/{ridetype}", r -> {
            Store st = s.store;
            s.me(r, r.pi(0));
            if (st.regions.stream().noneMatch(g -> g.id == r.pi(1))) throw refuse("Sorry, we do not serve this area yet.");
            Store.Coupon coupon = null;
            if (!r.f("coupon_code").isEmpty()) {
                for (Store.Coupon c : st.coupons) if (c.code.equalsIgnoreCase(r.f("coupon_code"))) coupon = c;
                if (coupon == null) throw refuse("The coupon code \"" + r.f("coupon_code") + "\" is not valid.");
            }
            List<Map<String, Object>> fares = new ArrayList<>();
            for (RideType t : st.ride_types) {
                if (r.pi(2) != 0 && t.ride_type != r.pi(2)) continue;
                double[] q = st.quote(t, r.fd("est_miles"), Math.max(2, r.fi("stops")), coupon);
                fares.add(map("fare_id", t.fare_id, "ride_type", t.ride_type, "name", t.name, "description", t.description,
                        "avatar", t.avatar, "base_price", t.base_price, "cost_per_mile", t.cost_per_mile,
                        "cost_per_minute", t.cost_per_minute, "min_fare", t.min_fare, "cancellation", t.cancellation, "tax", t.tax,
                        "consider_additional_charge", t.consider_additional_charge, "est_fare", q[0], "est_discount", q[1],
                        "est_tax", q[2], "est_admin_charge", q[3], "total_charges", q[4]));
            }
            return ok("", "coupon_id", coupon == null ? 0 : coupon.id, "fare", fares);
        });
        s.rest("POST", "rides/requestride/{owner}/{customer}", r -> {
            Store st = s.store;
            Customer c = s.me(r, r.pi(1));
            Ride ride = new Ride();
            ride.customer_id = c.id;
            Loc[] points = new Gson().fromJson(r.f("locations"), Loc[].class);
            if (points == null || points.length < 2) throw refuse("Please choose a pickup and a drop-off.");
            ride.locations = new ArrayList<>(Arrays.asList(points));
            RideType t = st.rideType(r.fi("ride_type"));
            if (t == null) throw refuse("Please choose a ride type.");
            Store.Region region = st.regionAt(ride.locations.get(0).latitude, ride.locations.get(0).longitude);
            if (region == null) throw refuse("Sorry, we do not serve this pickup location yet.");
            if (r.fi("coupon_id") > 0 && st.coupon(r.fi("coupon_id")) == null) throw refuse("This coupon is not valid.");
            ride.ride_type = t.ride_type;
            ride.fare_id = t.fare_id;
            ride.region_id = region.id;
            ride.is_schedule = r.fi("is_schedule");
            ride.ride_time = ride.is_schedule == 1 ? r.f("sys_time") : Store.now();
            ride.eta = r.fi("eta");
            ride.est_miles = r.fd("est_miles");
            ride.coupon_id = r.fi("coupon_id");
            ride.gender = r.f("gender");
            ride.services = r.f("services");
            ride.stripe_account_id = r.f("stripe_account_id");
            ride.ride_code = String.format("%04d", (int) (Math.random() * 10000));
            st.estimate(ride);
            List<Map<String, Object>> drivers = new ArrayList<>();
            for (Driver d : candidates(st, ride, c)) {
                double miles = Geo.miles(d.latitude, d.longitude, ride.locations.get(0).latitude, ride.locations.get(0).longitude);
                drivers.add(map("id", d.id, "name", d.name(), "avatar", d.avatar, "car_image", d.car_image,
                        "arrival_time", arrival(st, miles), "distance", Store.r2(miles), "rating", d.rating,
                        "latitude", d.latitude, "longitude", d.longitude, "car_make", d.car_make, "car_model", d.car_model,
                        "base_price", t.base_price, "cost_per_mile", t.cost_per_mile, "cost_per_minute", t.cost_per_minute,
                        "est_total_charge", ride.est_total_charge, "est_fare", ride.est_fare, "est_discount", ride.est_discount,
                        "est_admin_charge", ride.est_admin_charge, "est_tax", ride.est_tax, "est_miles", ride.est_miles,
                        "is_favorite", c.favorite_drivers.contains(d.id) ? 1 : 0));
            }
            if (drivers.isEmpty()) throw refuse("No drivers are available near your pickup right now. Please try again later.");
            for (Ride other : st.rides) ride.id = Math.max(ride.id, other.id);
            ride.id++;
            st.rides.add(ride);
            return ok("", "ride_id", ride.id, "status", ride.status, "ride_type", ride.ride_type, "ride_code", ride.ride_code,
                    "available_driver", drivers);
        });
        s.rest("POST", "rides/invitedriver/{customer}/{ride}/{driver}", r -> {
            Ride ride = s.ride(r.pi(1), s.me(r, r.pi(0)).id, 0);
            Driver d = s.store.driver(r.pi(2));
            if (ride.is_cancelled == 1) throw refuse("This ride was cancelled.");
            if (ride.status != 10) throw refuse("This ride already has a driver.");
            if (d == null || !d.online || s.store.busy(d)) throw refuse("This driver is no longer available.");
            if (ride.denied.contains(d.id)) throw refuse(d.firstname + " has declined this ride.");
            ride.invited_driver = d.id;
            ride.invite_pending = true;
            return ok("Your request has been sent to " + d.firstname + ".", "settings", s.store.settings.invite_wait_seconds);
        });
        s.rest("GET", "rides/isrideaccepted/{customer}/{ride}", r -> {
            Ride ride = s.ride(r.pi(1), s.me(r, r.pi(0)).id, 0);
            if (ride.is_cancelled == 1 || ride.status < 20) return fail("The driver has not accepted your request.");
            Driver d = s.store.driver(ride.driver_id);
            return ok(ride.is_schedule == 1 ? d.firstname + " has accepted your scheduled ride."
                    : d.firstname + " has accepted your ride and is on the way.");
        });
        s.rest("POST", "rides/cancel/{customer}/{driver}/{ride}", r -> {
            if (r.pi(0) > 0) s.me(r, r.pi(0));
            Ride ride = s.ride(r.pi(2), r.pi(0), r.pi(1));
            if (ride.is_cancelled == 1) throw refuse("This ride is already cancelled.");
            if (ride.status >= 60) throw refuse("This ride can no longer be cancelled.");
            ride.is_cancelled = 1;
            ride.invite_pending = false;
            ride.payment = 1;
            ride.cancel_reason = (r.f("reason") + " " + r.f("more_info")).trim();
            return ok("Your ride has been cancelled.");
        });
        s.rest("GET", "rides/cancellationreason/{type}", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String reason : s.store.cancel_reasons) list.add(map("reason", reason));
            return ok("", "list", list);
        });

        // ---- the driver's side
        s.rest("POST", "rides/accept_invitation/{driver}/{ride}", r -> {
            Ride ride = s.ride(r.pi(1), 0, 0);
            Driver d = s.store.driver(r.pi(0));
            if (ride.is_cancelled == 1) throw refuse("This ride was cancelled by the rider.");
            if (!ride.invite_pending || ride.invited_driver != r.pi(0)) throw refuse("This invitation is no longer valid.");
            if (s.store.busy(d)) throw refuse("Please finish your current ride first.");
            ride.invite_pending = false;
            ride.driver_id = d.id;
            ride.trip_id = ride.id;
            ride.status = 20;
            Customer c = s.store.customer(ride.customer_id);
            Loc pick = ride.locations.get(0), drop = ride.locations.get(ride.locations.size() - 1);
            LocalDateTime time = LocalDateTime.parse(ride.ride_time, Store.TIME);
            return ok("You have accepted the ride.", "c_date", Store.now(), "pick_up_latitude", pick.latitude,
                    "pick_up_longitude", pick.longitude, "drop_off_latitude", drop.latitude, "drop_off_longitude", drop.longitude,
                    "is_schedule", ride.is_schedule, "notification", "", "firstname", c.firstname, "lastname", c.lastname,
                    "avatar", c.avatar, "is_active", 1, "trip_id", ride.trip_id, "ride_time", ride.ride_time,
                    "ride_time_gmt", time.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(Store.TIME),
                    "utc_time", LocalDateTime.now(ZoneOffset.UTC).format(Store.TIME),
                    "time_to_ride", Math.max(0, Duration.between(LocalDateTime.now(), time).toMinutes()));
        });
        s.rest("GET", "rides/denied_invitation/{driver}/{ride}", r -> {
            Ride ride = s.ride(r.pi(1), 0, 0);
            if (!ride.invite_pending || ride.invited_driver != r.pi(0)) throw refuse("This invitation is no longer valid.");
            ride.invite_pending = false;
            ride.denied.add(r.pi(0));
            return ok("You have declined the ride.");
        });
        step(s, "depart", 30, "You are on your way to the pickup.", 20);
        step(s, "driver_arrived", 40, "The rider has been told you have arrived.", 20, 30);
        step(s, "pickup", 50, "The rider is on board.", 40);
        step(s, "confirmStop", 55, "The stop has been confirmed.", 50, 55);
        step(s, "dropoff", 60, "The rider has been dropped off.", 50, 55);
        step(s, "completed", 70, "The ride is complete.", 60);
        s.rest("POST", "driver/update_loction/{driver}/{trip}", r -> {
            Driver d = s.store.driver(r.pi(0));
            if (d == null) throw refuse("Driver not found.");
            d.latitude = r.fd("latitude");
            d.longitude = r.fd("longitude");
            return ok("");
        });

        // ---- a ride under way
        s.rest("GET", "rides/driverlocation/{ride}", r -> {
            Ride ride = s.ride(r.pi(0), 0, 0);
            s.me(r, ride.customer_id);
            Driver d = s.store.driver(ride.driver_id);
            if (d == null) throw refuse("No driver has accepted this ride yet.");
            // the next point not yet reached: the pickup, the next stop, then the drop-off
            Loc to = ride.locations.stream().filter(l -> l.status == 0).findFirst().orElse(ride.locations.get(ride.locations.size() - 1));
            return ok("", "driver_id", d.id, "latitude", d.latitude, "longitude", d.longitude,
                    "arrival_time", arrival(s.store, Geo.miles(d.latitude, d.longitude, to.latitude, to.longitude)));
        });
        change(s, "changepickup", "pick_up", 0);
        change(s, "changedestination", "drop_off", -1);
        s.rest("GET", "rides/detail/{customer}/{driver}/{ride}", r -> {
            if (r.pi(0) > 0) s.me(r, r.pi(0));
            return detail(s.store, s.ride(r.pi(2), r.pi(0), r.pi(1)));
        });

        // ---- lists, ratings, refunds
        s.rest("POST", "rides/list/{customer}/{driver}/{history}", r -> {
            if (r.pi(0) > 0) s.me(r, r.pi(0));
            boolean history = r.pi(2) == 1;
            String cursor = r.f("ride_time");
            boolean first = !r.f("sys_time").isEmpty() && cursor.compareTo(r.f("sys_time")) >= 0;
            List<Ride> rides = new ArrayList<>();
            for (Ride ride : s.store.rides) {
                boolean upcoming = ride.is_schedule == 1 && ride.status == 20 && ride.is_cancelled == 0;
                boolean mine = r.pi(0) > 0 ? ride.customer_id == r.pi(0) : ride.driver_id == r.pi(1);
                if (!mine) continue;
                // History: newest first, older than the last row shown; scheduled: soonest first, later than it.
                if (history && !upcoming && (ride.status >= 20 || ride.is_cancelled == 1) && (first || ride.ride_time.compareTo(cursor) < 0))
                    rides.add(ride);
                if (!history && upcoming && ride.ride_time.compareTo(cursor) > 0) rides.add(ride);
            }
            Comparator<Ride> byTime = Comparator.comparing(ride -> ride.ride_time);
            rides.sort(history ? byTime.reversed() : byTime);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Ride ride : rides.subList(0, Math.min(rides.size(), s.store.settings.page_size))) {
                Driver d = s.store.driver(ride.driver_id);
                rows.add(map("ride_id", ride.id, "trip_id", ride.trip_id, "ride_time", ride.ride_time, "ride_no", rideNo(ride),
                        "pick_up_address", ride.locations.get(0).address,
                        "drop_off_address", ride.locations.get(ride.locations.size() - 1).address,
                        "name", s.store.rideType(ride.ride_type).name, "avatar", d == null ? "" : d.avatar,
                        "firstname", d == null ? "" : d.firstname, "lastname", d == null ? "" : d.lastname,
                        "is_cancelled", ride.is_cancelled, "status", ride.status, "payment", ride.payment,
                        "est_total_charge", ride.est_total_charge, "total_charge", ride.total_charge));
            }
            return ok("", "rides", rows);
        });
        s.rest("POST", "init/rating/{ride}/{customer}/{driver}", r -> {
            boolean byDriver = r.pi(2) > 0;
            if (!byDriver) s.me(r, r.pi(1));
            Ride ride = s.ride(r.pi(0), byDriver ? 0 : r.pi(1), r.pi(2));
            int stars = r.fi("rating");
            if (stars < 1 || stars > 5) throw refuse("Please choose a rating from 1 to 5 stars.");
            if (ride.driver_id == 0 || (ride.status < 60 && ride.is_cancelled == 0)) throw refuse("This ride can't be rated yet.");
            if ((byDriver ? ride.customer_ratings : ride.driver_ratings) > 0) throw refuse("You have already rated this ride.");
            if (byDriver) {
                ride.customer_ratings = stars;
                ride.customer_comment = r.f("comment");
                return ok("Thank you for your rating.");
            }
            ride.driver_ratings = stars;
            ride.driver_comment = r.f("comment");
            ride.tip = r.fi("amount");
            Customer c = s.store.customer(ride.customer_id);
            if (r.fi("mark_favorite") == 1 && !c.favorite_drivers.contains(ride.driver_id)) c.favorite_drivers.add(ride.driver_id);
            return ok("Thank you for your rating.");
        });
        s.rest("GET", "rides/my_ratings/{customer}/{driver}", r -> {
            boolean rider = r.pi(0) > 0;
            if (rider) s.me(r, r.pi(0));
            List<Map<String, Object>> list = new ArrayList<>();
            List<Ride> rides = new ArrayList<>(s.store.rides);
            rides.sort(Comparator.comparing((Ride ride) -> ride.ride_time).reversed());
            for (Ride ride : rides) {
                if (rider ? ride.customer_id == r.pi(0) && ride.customer_ratings > 0 : ride.driver_id == r.pi(1) && ride.driver_ratings > 0) {
                    Driver d = s.store.driver(ride.driver_id);
                    Customer c = s.store.customer(ride.customer_id);
                    list.add(map("ride_id", ride.id, "name", rider ? d.name() : c.name(), "avatar", rider ? d.avatar : c.avatar,
                            "comment", rider ? ride.customer_comment : ride.driver_comment,
                            "rating", rider ? ride.customer_ratings : ride.driver_ratings));
                }
            }
            return ok("", "ratings", list);
        });
        s.rest("POST", "rides/refund/{user}/{ride}", r -> {
            Ride ride = s.ride(r.pi(1), s.me(r, r.pi(0)).id, 0);
            if (ride.status != 70) throw refuse("Only completed rides can be refunded.");
            for (Map<String, String> refund : s.store.refunds)
                if (refund.get("ride_id").equals(String.valueOf(ride.id))) throw refuse("A refund for this ride has already been requested.");
            if (r.f("reason").isEmpty()) throw refuse("Please choose a reason.");
            s.store.refunds.add(Map.of("user_id", r.p(0), "ride_id", r.p(1), "reason", r.f("reason"),
                    "description", r.f("description"), "sys_time", r.f("sys_time")));
            return ok("Your refund request has been received. We will get back to you soon.");
        });
    }

    /** A driver endpoint that moves the driver's ride from one of the given statuses to the next. */
    private static void step(StandInServer s, String action, int to, String message, int... from) {
        s.rest("POST", "rides/" + action + "/{driver}/{ride}", r -> {
            Store st = s.store;
            Ride ride = s.ride(r.pi(1), 0, r.pi(0));
            if (ride.is_cancelled == 1) throw refuse("The rider has cancelled this ride.");
            if (Arrays.stream(from).noneMatch(f -> f == ride.status))
                throw refuse("The ride can't go from status " + ride.status + " to " + to + ".");
            List<Loc> points = ride.locations;
            if (to == 50) points.get(0).status = 1;
            if (to == 55) {
                Loc next = points.subList(1, points.size() - 1).stream().filter(l -> l.status == 0).findFirst()
                        .orElseThrow(() -> refuse("There is no stop left to confirm."));
                next.status = 1;
            }
            if (to == 60) for (Loc l : points) l.status = 1;
            ride.status = to;
            if (!r.f("driver_route").isEmpty()) ride.driver_route = r.f("driver_route");
            if (to == 70) {
                // Wallet credit first, then the card; what the card can't pay stays as dues.
                Customer c = st.customer(ride.customer_id);
                st.settle(ride);
                ride.credits = Store.r2(Math.min(Math.max(c.wallet, 0), ride.total_charge));
                c.wallet = Store.r2(c.wallet - ride.credits);
                if (ride.credits > 0) RiderApi.record(c, "Paid for ride #" + rideNo(ride), ride.credits, 0);
                ride.amount_payable = Store.r2(ride.total_charge - ride.credits);
                // Nothing is charged: the ride counts as paid when paymentsPay is set and the
                // rider has a matching card, so no decline ever happens here, unlike a live card
                // charge.
                boolean paid = ride.amount_payable == 0 || (s.paymentsPay && StandInServer.card(c, ride.stripe_account_id) != null);
                ride.payment = paid ? 1 : 0;
                ride.dues = paid ? 0 : ride.amount_payable;
                if (!paid) return ok(message + " The rider's card could not be charged; the fare is due.");
            }
            return ok(message);
        });
    }

    /** changepickup / changedestination: replaces the first or last point and re-estimates the fare. */
    private static void change(StandInServer s, String action, String field, int index) {
        s.rest("POST", "rides/" + action + "/{customer}/{driver}/{ride}", r -> {
            Ride ride = s.ride(r.pi(2), s.me(r, r.pi(0)).id, 0);
            boolean pickup = index == 0;
            if (ride.is_cancelled == 1 || ride.status >= 60 || (pickup && ride.status >= 50))
                throw refuse("This ride can no longer be changed.");
            if (r.f(field + "_latitude").isEmpty() || r.f(field + "_longitude").isEmpty()) throw refuse("Please choose a location.");
            Loc loc = new Loc(r.f(field + "_address"), r.fd(field + "_latitude"), r.fd(field + "_longitude"));
            int i = pickup ? 0 : ride.locations.size() - 1;
            Loc old = ride.locations.get(i);
            if (old.latitude == loc.latitude && old.longitude == loc.longitude)
                throw refuse(pickup ? "This is already your pickup location." : "This is already your drop-off location.");
            ride.locations.set(i, loc);
            ride.est_miles = r.fd("est_miles") > 0 ? r.fd("est_miles") : Geo.routeMiles(ride.locations, s.store.settings.road_factor);
            ride.eta = r.fi("eta");
            s.store.estimate(ride);
            return ok(pickup ? "Your pickup location has been changed." : "Your drop-off location has been changed.",
                    "est_total_charge", ride.est_total_charge);
        });
    }

    /** Online drivers of the ride type near the pickup, free, matching the asked gender and services; favourites first. */
    private static List<Driver> candidates(Store st, Ride ride, Customer c) {
        Loc pick = ride.locations.get(0);
        List<Driver> list = new ArrayList<>();
        for (Driver d : st.drivers) {
            boolean services = true;
            for (String id : ride.services.split("#")) if (!id.isEmpty() && !d.services.contains(Integer.parseInt(id))) services = false;
            if (d.online && d.ride_type == ride.ride_type && services && !st.busy(d)
                    && (!"female".equalsIgnoreCase(ride.gender) || "female".equalsIgnoreCase(d.gender))
                    && Geo.km(d.latitude, d.longitude, pick.latitude, pick.longitude) <= st.settings.nearby_radius_km)
                list.add(d);
        }
        list.sort(Comparator.comparing((Driver d) -> !c.favorite_drivers.contains(d.id))
                .thenComparing(d -> Geo.km(d.latitude, d.longitude, pick.latitude, pick.longitude)));
        return list;
    }

    private static String arrival(Store st, double straightMiles) {
        return Math.max(1, st.minutes(straightMiles * st.settings.road_factor)) + " min";
    }

    private static String rideNo(Ride ride) {
        return String.format("R%04d", ride.id);
    }

    private static Map<String, Object> detail(Store st, Ride ride) {
        Loc pick = ride.locations.get(0), drop = ride.locations.get(ride.locations.size() - 1);
        Driver d = st.driver(ride.driver_id);
        Customer c = st.customer(ride.customer_id);
        Store.Card card = StandInServer.card(c, ride.stripe_account_id);
        List<Map<String, Object>> stops = new ArrayList<>();
        for (int i = 0; i < ride.locations.size(); i++) {
            Loc l = ride.locations.get(i);
            stops.add(map("id", i + 1, "address", l.address, "latitude", String.valueOf(l.latitude),
                    "longitude", String.valueOf(l.longitude), "status", l.status));
        }
        Map<String, Object> driver = d == null
                ? map("id", 0, "firstname", "", "lastname", "", "avatar", "", "latitude", "0", "longitude", "0", "rating", 0f,
                "is_active", 0, "reg_number", "", "car_color", "", "car_image", "", "phone", "", "is_favorite", 0)
                : map("id", d.id, "firstname", d.firstname, "lastname", d.lastname, "avatar", d.avatar,
                "latitude", String.valueOf(d.latitude), "longitude", String.valueOf(d.longitude), "rating", d.rating,
                "is_active", d.online ? 1 : 0, "reg_number", d.reg_number, "car_color", d.car_color, "car_image", d.car_image,
                "phone", d.phone, "is_favorite", c.favorite_drivers.contains(d.id) ? 1 : 0);
        return ok("", "is_schedule", ride.is_schedule, "ride_type", ride.ride_type, "region_id", ride.region_id,
                "ride_type_name", st.rideType(ride.ride_type).name, "depart", ride.status >= 30 ? 1 : 0,
                "ride", map("id", ride.id, "trip_id", ride.trip_id, "ride_type", ride.ride_type, "status", ride.status,
                        "is_cancelled", ride.is_cancelled, "ride_time", ride.ride_time, "ride_no", rideNo(ride),
                        "pick_up_address", pick.address, "pick_up_latitude", pick.latitude, "pick_up_longitude", pick.longitude,
                        "drop_off_address", drop.address, "drop_off_latitude", drop.latitude, "drop_off_longitude", drop.longitude,
                        "duration", String.valueOf(ride.status == 70 ? (int) ride.ata : ride.eta),
                        "driver_ratings", ride.driver_ratings, "customer_ratings", ride.customer_ratings, "tip", ride.tip,
                        "payment", (double) ride.payment, "firebase_uid", d == null ? "" : d.firebase_uid,
                        "driver_route", ride.driver_route, "driver_track", ""),
                "stops", stops, "driver", driver,
                "customer", map("id", c.id, "firstname", c.firstname, "lastname", c.lastname, "avatar", c.avatar, "phone", c.phone),
                "fare", map("est_fare", ride.est_fare, "est_admin_charge", ride.est_admin_charge, "est_discount", ride.est_discount,
                        "est_additional_charge", 0.0, "est_miles", ride.est_miles, "est_total_charge", ride.est_total_charge,
                        "eta", ride.eta, "ata", ride.ata, "act_miles", ride.act_miles, "act_admin_charge", ride.act_admin_charge,
                        "act_discount", ride.act_discount, "additional_charges", ride.additional_charges, "act_fare", ride.act_fare,
                        "act_tax", ride.act_tax, "total_charge", ride.total_charge, "est_tax", ride.est_tax),
                "payment", map("credits", ride.credits, "amount_payable", ride.amount_payable,
                        "stripe_account_id", card == null ? 0 : card.stripe_account_id, "payment_detail", card == null ? "" : card.type,
                        "last4", card == null ? 0 : Integer.parseInt(card.last4)),
                "invoices", ride.invoices);
    }
}
