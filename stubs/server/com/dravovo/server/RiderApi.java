/*
 * Registers REST handlers that serve rider accounts, profile, favourites, trusted contacts, cards,
 * wallet, help and nearby drivers by reading and changing the in-memory Store held by the server.
 * A handler reads form fields, path parts and uploaded files from the request and answers with a
 * success map. A refusal the server builds is thrown instead when a check fails. Handlers that
 * take a customer id first resolve it through the server's me lookup. The validation helpers throw
 * before any customer field is assigned, so the profile and address handlers check every field
 * first and only then write them. New customer, place and card ids are one more than the largest
 * such id already stored across all customers.
 */
package com.dravovo.server;

import com.dravovo.server.StandInServer.Req;
import com.dravovo.server.Store.Card;
import com.dravovo.server.Store.Customer;
import com.dravovo.server.Store.Driver;
import com.dravovo.server.Store.FavPlace;
import com.dravovo.server.Store.Txn;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dravovo.server.StandInServer.map;
import static com.dravovo.server.StandInServer.ok;
import static com.dravovo.server.StandInServer.refuse;

/** Accounts, profile, app data (sync, pages), favourites, trusted contacts, cards, wallet and help. */
final class RiderApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern TOKEN = Pattern.compile("tok_([A-Za-z]+)_(\\d{4})_\\w+");

    private RiderApi() {
    }

    static void register(StandInServer s) {
        s.rest("POST", "init/sync/{customer}/{driver}", r -> {
            Store st = s.store;
            int version = r.fi("version");
            // build_status is 2 below the minimum version, 1 below the latest and 0 otherwise. For
            // example, with a minimum of 5 and a latest of 7, version 6 gives 1 and version 7
            // gives 0.
            Map<String, Object> m = ok("", "build_status", version < st.settings.minimum_version ? 2 : version < st.settings.latest_version ? 1 : 0,
                    "ride_id", 0, "rating", 0.0, "outstanding", 0.0, "customer_wallet", 0.0, "driver_wallet", 0,
                    "stripe_customer_id", "", "driver_status", 0, "min_wallet_balance", "0", "fund_transfer_charge", "0",
                    "time_to_process_schedule_ride", "30", "online_ride_type", "",
                    "search_location_radius", String.valueOf(st.settings.nearby_radius_km), "map_key", "", "mapbox_key", "",
                    "services", st.services, "region", st.regions, "state", st.states, "ride_type", st.ride_types);
            if (r.pi(0) > 0) {
                Customer c = s.me(r, r.pi(0));
                for (Store.Ride ride : st.rides) if (ride.customer_id == c.id && ride.running()) m.put("ride_id", ride.id);
                m.put("rating", c.rating);
                m.put("customer_wallet", c.wallet);
                m.put("outstanding", st.outstanding(c));
                m.put("customer_stripe_customer_id", c.cards.isEmpty() ? "" : "cus_" + c.id);
            }
            return m;
        });
        s.rest("GET", "init/cms/{id}", r -> {
            for (Store.Cms c : s.store.cms) if (c.id == r.pi(0)) return ok("", "title", c.title, "url", c.url, "cms", c.cms);
            throw refuse("Page not found.");
        });

        // ---- account
        s.rest("POST", "customer/login", r -> {
            Customer c = s.store.customerByEmail(r.f("username"));
            if (c == null || !c.password.equals(r.f("password")))
                return map("success", false, "message", "The email or password is incorrect.", "code", "1000");
            String push = r.f("push_id");
            // a session whose device sent no push id is not told apart from this one
            boolean otherDevice = c.session_id != null && !c.push_id.isEmpty() && !c.push_id.equals(push);
            if (otherDevice && r.fi("do_logout") == 0)
                return map("success", false, "message", "You are signed in on another device. Sign out there and continue here?", "code", "1001");
            if (c.session_id == null || otherDevice) c.session_id = UUID.randomUUID().toString().replace("-", "");
            c.push_id = push;
            return ok("Welcome back, " + c.firstname + "!", "code", "", "session_id", c.session_id, "customer_id", c.id,
                    "firstname", c.firstname, "lastname", c.lastname, "email", c.email, "phone", c.phone, "avatar", c.avatar,
                    "is_verified", c.is_verified, "address1", c.address1, "address2", c.address2, "city", c.city,
                    "state_id", c.state_id, "zipcode", c.zipcode, "rating", String.valueOf(c.rating), "firebase_uid", c.firebase_uid);
        });
        s.rest("POST", "customer/logout", r -> {
            s.me(r, r.fi("user_id")).session_id = null;
            return ok("You have been logged out.");
        });
        s.rest("POST", "customer/verify", r -> {
            checkEmail(s, r.f("email"), 0);
            return ok("This email is available.", "states", s.store.states, "services", s.store.services);
        });
        s.rest("POST", "customer/register", r -> {
            Customer c = new Customer();
            c.email = checkEmail(s, r.f("email"), 0);
            c.firstname = required(r, "firstname", "Please enter your first name.");
            c.lastname = required(r, "lastname", "Please enter your last name.");
            c.password = checkPassword(r.f("password"));
            c.phone = r.f("phone");
            c.address1 = required(r, "address1", "Please enter your address.");
            c.address2 = r.f("address2");
            c.city = required(r, "city", "Please enter your city.");
            c.state_id = checkState(s, r.fi("state_id"));
            c.zipcode = required(r, "zipcode", "Please enter your zip code.");
            for (Customer other : s.store.customers) c.id = Math.max(c.id, other.id + 1);
            if (r.files.containsKey("avatar")) c.avatar = "avatar_" + c.id + ".jpg";
            s.store.customers.add(c);
            return ok("Your account has been created. Please log in.", "customer_id", c.id);
        });
        s.rest("POST", "customer/forgot_password", r -> {
            Customer c = s.store.customerByEmail(r.f("email"));
            if (c == null) throw refuse("No account is registered with this email.");
            // The six-digit code, zero-padded so that 42 becomes "000042", is only kept in memory
            // under the lower-cased email. Nothing in this code delivers it, even though the reply
            // says a code was sent.
            s.store.resetCodes.put(c.email.toLowerCase(), String.format("%06d", RANDOM.nextInt(1000000)));
            return ok("We have sent a reset code to " + c.email + ".");
        });
        s.rest("POST", "customer/reset_password", r -> {
            Customer c = s.store.customerByEmail(r.f("email"));
            String code = c == null ? null : s.store.resetCodes.get(c.email.toLowerCase());
            if (code == null || !code.equals(r.f("otp"))) throw refuse("The reset code is invalid or has expired.");
            c.password = checkPassword(r.f("new_password"));
            s.store.resetCodes.remove(c.email.toLowerCase());
            return ok("Your password has been reset. Please log in.");
        });

        // ---- profile
        s.rest("POST", "customer/change_profile/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            String first = required(r, "firstname", "Please enter your first name."), last = required(r, "lastname", "Please enter your last name.");
            String email = checkEmail(s, r.f("email"), c.id);
            c.firstname = first;
            c.lastname = last;
            if (!c.firebase_uid.isEmpty()) s.firebaseAdmin.accept(c.firebase_uid, email);
            c.email = email;
            c.phone = r.f("phone");
            return ok("Your profile has been updated.");
        });
        s.rest("POST", "customer/address/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            String address1 = required(r, "address1", "Please enter your address."), city = required(r, "city", "Please enter your city.");
            int state = checkState(s, r.fi("state_id"));
            String zip = required(r, "zipcode", "Please enter your zip code.");
            c.address1 = address1;
            c.address2 = r.f("address2");
            c.city = city;
            c.state_id = state;
            c.zipcode = zip;
            return ok("Your address has been updated.", "address1", c.address1, "address2", c.address2, "city", c.city,
                    "state_id", c.state_id, "zipcode", c.zipcode);
        });
        s.rest("POST", "customer/change_password/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            if (!c.password.equals(r.f("old_password"))) throw refuse("Your old password is incorrect.");
            c.password = checkPassword(r.f("new_password"));
            return ok("Your password has been changed.", "is_verified", c.is_verified);
        });
        s.rest("POST", "customer/change_push_id/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            c.firebase_uid = r.f("firebase_uid");
            c.push_id = r.f("push_id");
            return ok("");
        });
        s.rest("POST", "customer/change_avatar/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            byte[] picture = r.files.get("avatar");
            if (picture == null || picture.length == 0) throw refuse("Please choose a picture.");
            c.avatar = "avatar_" + c.id + "_" + Integer.toHexString(RANDOM.nextInt()) + ".jpg";
            s.store.media.put(c.avatar, picture);
            return ok("Your profile picture has been updated.", "avatar", c.avatar);
        });

        // ---- favourite places
        s.rest("GET", "places/list/{customer}", r -> ok("", "places", s.me(r, r.pi(0)).places));
        s.rest("POST", "places/mark/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            FavPlace p = new FavPlace();
            p.title = required(r, "title", "Please enter a title for this place.");
            p.address = r.f("address");
            if (r.f("latitude").isEmpty() || r.f("longitude").isEmpty()) throw refuse("Please choose a location.");
            p.latitude = r.fd("latitude");
            p.longitude = r.fd("longitude");
            for (FavPlace q : c.places)
                if (q.latitude == p.latitude && q.longitude == p.longitude) throw refuse("This place is already marked as favourite.");
            for (Customer other : s.store.customers) for (FavPlace q : other.places) p.id = Math.max(p.id, q.id);
            p.id++;
            c.places.add(p);
            return ok("\"" + p.title + "\" has been saved to your places.");
        });
        s.rest("GET", "places/remove/{customer}/{place}", r -> {
            if (!s.me(r, r.pi(0)).places.removeIf(p -> p.id == r.pi(1))) throw refuse("Place not found.");
            return ok("The place has been removed.");
        });

        // ---- favourite drivers
        s.rest("GET", "customer/list_favorite_driver/{customer}", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : s.me(r, r.pi(0)).favorite_drivers) list.add(driverRow(s.store.driver(id)));
            return ok("", "drivers", list);
        });
        s.rest("POST", "driver/searchdrivers/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Driver d : s.store.drivers)
                if (!c.favorite_drivers.contains(d.id) && contains(d.name(), r.f("text"))) list.add(driverRow(d));
            return ok("", "drivers", list);
        });
        s.rest("POST", "customer/mark_driver_favorite/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            List<Integer> ids = ids(r.f("driver_id"));
            if (ids.isEmpty()) throw refuse("Please select a driver.");
            for (int id : ids) {
                if (s.store.driver(id) == null) throw refuse("Driver not found.");
                if (!c.favorite_drivers.contains(id)) c.favorite_drivers.add(id);
            }
            return ok("Added to your favourite drivers.");
        });
        s.rest("GET", "customer/unmark_driver_favorite/{customer}/{driver}", r -> {
            if (!s.me(r, r.pi(0)).favorite_drivers.remove((Integer) r.pi(1))) throw refuse("This driver is not in your favourites.");
            return ok("Removed from your favourite drivers.");
        });

        // ---- trusted contacts: an invitation waits in the invitee's list until accepted or declined
        s.rest("GET", "trustedcontacts/contacts/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            return ok("", "contacts", contactRows(s, c.contacts), "pending_invitation", contactRows(s, c.invitations));
        });
        s.rest("POST", "trustedcontacts/search/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            List<Integer> found = new ArrayList<>();
            for (Customer o : s.store.customers)
                if (o.id != c.id && !c.contacts.contains(o.id) && !c.invitations.contains(o.id) && !o.invitations.contains(c.id)
                        && (contains(o.name(), r.f("text")) || contains(o.email, r.f("text")))) found.add(o.id);
            return ok("", "customers", contactRows(s, found));
        });
        s.rest("POST", "trustedcontacts/invite/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            List<Integer> ids = ids(r.f("invite_user_id"));
            if (ids.isEmpty()) throw refuse("Please select a contact.");
            for (int id : ids) {
                Customer o = s.store.customer(id);
                if (o == null || o.id == c.id) throw refuse("Contact not found.");
                if (!c.contacts.contains(id) && !o.invitations.contains(c.id)) o.invitations.add(c.id);
            }
            return ok("Your invitation has been sent.");
        });
        s.rest("GET", "trustedcontacts/remove/{customer}/{friend}", r -> {
            Customer c = s.me(r, r.pi(0)), o = s.store.customer(r.pi(1));
            if (o == null || !c.contacts.remove((Integer) o.id)) throw refuse("Contact not found.");
            o.contacts.remove((Integer) c.id);
            return ok("The contact has been removed.");
        });
        s.rest("GET", "trustedcontacts/accept_declined/{customer}/{friend}/{status}", r -> {
            Customer c = s.me(r, r.pi(0)), o = s.store.customer(r.pi(1));
            if (o == null || !c.invitations.remove((Integer) o.id)) throw refuse("Invitation not found.");
            if (r.pi(2) != 1) return ok("The invitation has been declined.");
            c.contacts.add(o.id);
            o.contacts.add(c.id);
            return ok("You and " + o.name() + " are now trusted contacts.");
        });

        // ---- cards, wallet, dues
        s.rest("GET", "wallet/cards/{customer}", r -> ok("", "cards", s.me(r, r.pi(0)).cards));
        s.rest("POST", "customer/createcard/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            // The card brand and last four digits are read from the token text itself, so
            // "tok_visa_4242_x" becomes a Visa card ending in 4242. Stripe token ids do not carry
            // card details, and Stripe's plain test tokens such as "tok_visa" fail this pattern.
            Matcher m = TOKEN.matcher(r.f("stripe_token"));
            if (!m.matches()) throw refuse("The card could not be saved. Please check its details.");
            Card card = new Card();
            for (Customer other : s.store.customers) for (Card k : other.cards) card.stripe_account_id = Math.max(card.stripe_account_id, k.stripe_account_id);
            card.stripe_account_id++;
            card.card_id = "card_" + card.stripe_account_id;
            card.type = Character.toUpperCase(m.group(1).charAt(0)) + m.group(1).substring(1);
            card.last4 = m.group(2);
            c.cards.add(card);
            return ok("Your card has been added.");
        });
        s.rest("GET", "customer/removecard/{card}", r -> {
            if (!s.session(r).cards.removeIf(k -> k.card_id.equals(r.p(0)))) throw refuse("Card not found.");
            return ok("Your card has been removed.");
        });
        s.rest("GET", "wallet/creditmywallet/{customer}/{card}/{amount}", r -> {
            Customer c = s.me(r, r.pi(0));
            int amount = r.pi(2);
            if (amount <= 0) throw refuse("Please enter an amount.");
            s.charge(c, r.p(1), amount);
            c.wallet = Store.r2(c.wallet + amount);
            record(c, "Added from card ending in " + StandInServer.card(c, r.p(1)).last4, amount, 1);
            return ok("The money has been added to your wallet.", "customer_wallet", c.wallet);
        });
        s.rest("POST", "wallet/transactions/{driver}/{customer}", r -> {
            List<Txn> list = new ArrayList<>(s.me(r, r.pi(1)).transactions);
            list.sort(Comparator.comparing((Txn t) -> t.created).reversed());
            return ok("", "wallets", list);
        });
        s.rest("POST", "rides/outstanding_payment/{customer}", r -> {
            Customer c = s.me(r, r.pi(0));
            double due = s.store.outstanding(c);
            if (due <= 0) throw refuse("You have no outstanding dues.");
            s.charge(c, r.f("stripe_account_id"), due);
            for (Store.Ride ride : s.store.rides)
                if (ride.customer_id == c.id && ride.dues > 0) {
                    ride.dues = 0;
                    ride.payment = 1;
                }
            return ok(String.format("Your outstanding dues of %.2f have been paid.", due));
        });

        // ---- help
        s.rest("POST", "users/contacts", r -> {
            if (r.fi("customer_id") > 0) s.me(r, r.fi("customer_id"));
            if (!r.f("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw refuse("Please enter a valid email address.");
            required(r, "message", "Please enter your message.");
            Map<String, String> message = new java.util.LinkedHashMap<>();
            for (String k : new String[]{"driver_id", "customer_id", "email", "name", "phone", "message", "sys_date"}) message.put(k, r.f(k));
            s.store.help.add(message);
            return ok("Thank you for writing to us. We will get back to you soon.");
        });

        s.rest("GET", "driver/nearby/{lat}/{lng}/{ridetype}", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Driver d : s.store.drivers)
                if (d.online && (r.pi(2) == 0 || d.ride_type == r.pi(2))
                        && Geo.km(r.pd(0), r.pd(1), d.latitude, d.longitude) <= s.store.settings.nearby_radius_km)
                    list.add(map("id", d.id, "firebase_uid", d.firebase_uid, "latitude", d.latitude, "longitude", d.longitude,
                            "reg_number", d.reg_number, "color", d.car_color, "car_image", d.car_image));
            return ok("", "drivers", list);
        });
    }

    static void record(Customer c, String description, double amount, int isCredit) {
        Txn t = new Txn();
        t.created = Store.now();
        t.description = description;
        t.amount = amount;
        t.is_credit = isCredit;
        c.transactions.add(t);
    }

    private static Map<String, Object> driverRow(Driver d) {
        return map("driver_id", d.id, "name", d.name(), "avatar", d.avatar);
    }

    private static List<Map<String, Object>> contactRows(StandInServer s, List<Integer> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : ids) {
            Customer o = s.store.customer(id);
            list.add(map("customer_id", o.id, "name", o.name(), "avatar", o.avatar));
        }
        return list;
    }

    private static boolean contains(String text, String part) {
        return !part.isEmpty() && text.toLowerCase().contains(part.toLowerCase());
    }

    private static List<Integer> ids(String commaList) {
        List<Integer> ids = new ArrayList<>();
        // Parts that are not plain digits after trimming are dropped, so "3, x,5" gives [3, 5] and
        // an empty field gives an empty list.
        for (String id : commaList.split(",")) if (id.trim().matches("\\d+")) ids.add(Integer.parseInt(id.trim()));
        return ids;
    }

    private static String required(Req r, String field, String message) {
        if (r.f(field).isEmpty()) throw refuse(message);
        return r.f(field);
    }

    /** A well-formed email no other account (than the one with id self) uses. */
    private static String checkEmail(StandInServer s, String email, int self) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw refuse("Please enter a valid email address.");
        Customer other = s.store.customerByEmail(email);
        if (other != null && other.id != self) throw refuse("This email is already registered.");
        return email;
    }

    private static String checkPassword(String password) {
        if (password.length() < 8) throw refuse("The password must be at least 8 characters.");
        return password;
    }

    private static int checkState(StandInServer s, int id) {
        for (Store.State st : s.store.states) if (st.id == id) return id;
        throw refuse("Please choose your state.");
    }
}
