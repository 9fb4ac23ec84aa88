package com.dravovo.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data: the records of seed.json (field names as in the file) and what the app
 * changes, kept in memory until the next reset.
 */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Settings {
        int latest_version, minimum_version, invite_wait_seconds, page_size;
        double nearby_radius_km, average_speed_mph, road_factor, admin_charge;
    }

    static final class Region {
        int id, is_demo;
        String name, polygon;
        double factor_key;
    }

    static final class State {
        int id, country_id;
        String name, abbr;
    }

    static final class Service {
        int id;
        String name;
    }

    static final class RideType {
        int fare_id, ride_type, consider_additional_charge;
        String name, description, avatar;
        double base_price, cost_per_mile, cost_per_minute, cost_per_stop, min_fare, cancellation, tax;
    }

    static final class Driver {
        int id, ride_type;
        String firstname, lastname, gender, phone, avatar, firebase_uid, car_make, car_model, reg_number, car_color, car_image;
        double latitude, longitude;
        float rating;
        boolean online;
        List<Integer> services = new ArrayList<>();

        String name() {
            return firstname + " " + lastname;
        }
    }

    static final class Cms {
        int id;
        String title, url = "", cms;
    }

    static final class Place {
        String place_id, name, address;
        double latitude, longitude;
    }

    static final class Coupon {
        int id;
        String code;
        double percent, amount;
    }

    static final class Card {
        String card_id, type, last4;
        int stripe_account_id;
    }

    static final class Txn {
        String created, description;
        double amount;
        int is_credit;
        Integer hours_ago;
    }

    static final class FavPlace {
        int id;
        String title, address;
        double latitude, longitude;
    }

    static final class Customer {
        int id, state_id, is_verified = 1;
        String email, password, firstname, lastname, phone, avatar = "", address1, address2 = "", city, zipcode;
        String firebase_uid = "", push_id = "", session_id;
        double rating, wallet;
        List<Card> cards = new ArrayList<>();
        List<Txn> transactions = new ArrayList<>();
        List<FavPlace> places = new ArrayList<>();
        /** Favourite driver ids, trusted contacts' ids and the ids of riders whose invitation waits. */
        List<Integer> favorite_drivers = new ArrayList<>(), contacts = new ArrayList<>(), invitations = new ArrayList<>();

        String name() {
            return firstname + " " + lastname;
        }
    }

    static final class Loc {
        String address;
        double latitude, longitude;
        int status;

        Loc(String address, double latitude, double longitude) {
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    static final class Invoice {
        String purpose, amount, image;
    }

    static final class Ride {
        int id, customer_id, driver_id, trip_id, ride_type, fare_id, region_id, status = 10, is_cancelled, is_schedule, coupon_id, eta, payment;
        String ride_time, ride_code = "", gender = "any", services = "", stripe_account_id = "", cancel_reason, customer_comment = "", driver_comment = "";
        /** The route the driver app last sent (polyline6), drawn by the rider's ride screen. */
        String driver_route = "";
        double est_miles, est_fare, est_discount, est_tax, est_admin_charge, est_total_charge;
        double act_miles, ata, act_fare, act_discount, act_tax, act_admin_charge, additional_charges, total_charge;
        double tip, credits, amount_payable, dues;
        float driver_ratings, customer_ratings;
        List<Loc> locations = new ArrayList<>();
        List<Invoice> invoices = new ArrayList<>();
        /** Seed only: the ride's points as seed place ids, and its time as hours before now. */
        List<String> place_ids;
        Integer hours_ago;
        /** The driver invited last and whether that invitation still waits; drivers who said no. */
        int invited_driver;
        boolean invite_pending;
        List<Integer> denied = new ArrayList<>();

        /** Accepted or under way, not yet completed. A scheduled ride runs once its driver departs. */
        boolean running() {
            return is_cancelled == 0 && status >= 20 && status < 70 && (is_schedule == 0 || status >= 30);
        }
    }

    Settings settings;
    List<Region> regions;
    List<State> states;
    List<Service> services;
    List<RideType> ride_types;
    List<Driver> drivers;
    List<Cms> cms;
    List<String> cancel_reasons;
    List<Place> places;
    List<Coupon> coupons;
    List<Customer> customers;
    List<Ride> rides;
    transient Map<String, String> resetCodes = new HashMap<>();
    transient List<Map<String, String>> help = new ArrayList<>(), refunds = new ArrayList<>();
    /** Uploaded pictures by their media name (customer avatars). */
    transient Map<String, byte[]> media = new HashMap<>();

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getClassLoader()
                .getResourceAsStream("com/dravovo/server/seed.json"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(in, Store.class);
            s.prepare();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the seed's relative times and place ids into stored values and prices the seed rides. */
    private void prepare() {
        for (Customer c : customers)
            for (Txn t : c.transactions) {
                t.created = ago(t.hours_ago);
                t.hours_ago = null;
            }
        for (Ride r : rides) {
            r.ride_time = ago(r.hours_ago);
            for (String id : r.place_ids) {
                Place p = place(id);
                r.locations.add(new Loc(p.name + ", " + p.address, p.latitude, p.longitude));
            }
            RideType t = rideType(r.ride_type);
            r.fare_id = t.fare_id;
            Region region = regionAt(r.locations.get(0).latitude, r.locations.get(0).longitude);
            r.region_id = region == null ? 0 : region.id;
            r.trip_id = r.driver_id > 0 ? r.id : 0;
            r.est_miles = Geo.routeMiles(r.locations, settings.road_factor);
            r.eta = minutes(r.est_miles);
            estimate(r);
            if (r.status == 70) {
                settle(r);
                r.payment = 1;
                r.amount_payable = r2(r.total_charge - r.credits);
                for (Loc l : r.locations) l.status = 1;
            }
            if (r.is_cancelled == 1) r.payment = 1;
            r.place_ids = null;
            r.hours_ago = null;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String ago(Integer hours) {
        return LocalDateTime.now().minusMinutes(Math.round((hours == null ? 0 : hours) * 60.0)).format(TIME);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    int minutes(double miles) {
        return (int) Math.round(miles / settings.average_speed_mph * 60);
    }

    /** Prices a trip: base + per mile + per minute + per extra stop (at least the minimum fare), less the coupon, plus tax and the admin charge. */
    double[] quote(RideType t, double miles, int points, Coupon coupon) {
        double fare = t.base_price + t.cost_per_mile * miles + t.cost_per_minute * minutes(miles)
                + t.cost_per_stop * Math.max(0, points - 2);
        fare = r2(Math.max(fare, t.min_fare));
        double discount = coupon == null ? 0 : r2(Math.min(fare, coupon.amount + fare * coupon.percent / 100));
        double tax = r2((fare - discount) * t.tax / 100);
        double admin = settings.admin_charge;
        return new double[]{fare, discount, tax, admin, r2(fare - discount + tax + admin)};
    }

    void estimate(Ride r) {
        double[] q = quote(rideType(r.ride_type), r.est_miles, r.locations.size(), coupon(r.coupon_id));
        r.est_fare = q[0];
        r.est_discount = q[1];
        r.est_tax = q[2];
        r.est_admin_charge = q[3];
        r.est_total_charge = q[4];
    }

    /** The final fare along the ride's points as driven, with its invoices as additional charges. */
    void settle(Ride r) {
        r.act_miles = Geo.routeMiles(r.locations, settings.road_factor);
        r.ata = minutes(r.act_miles);
        double[] q = quote(rideType(r.ride_type), r.act_miles, r.locations.size(), coupon(r.coupon_id));
        r.additional_charges = 0;
        for (Invoice i : r.invoices) r.additional_charges += Double.parseDouble(i.amount);
        r.act_fare = q[0];
        r.act_discount = q[1];
        r.act_tax = q[2];
        r.act_admin_charge = q[3];
        r.total_charge = r2(q[4] + r.additional_charges);
    }

    Customer customer(int id) {
        for (Customer c : customers) if (c.id == id) return c;
        return null;
    }

    Customer customerByEmail(String email) {
        for (Customer c : customers) if (c.email.equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    Driver driver(int id) {
        for (Driver d : drivers) if (d.id == id) return d;
        return null;
    }

    Ride ride(int id) {
        for (Ride r : rides) if (r.id == id) return r;
        return null;
    }

    RideType rideType(int type) {
        for (RideType t : ride_types) if (t.ride_type == type) return t;
        return null;
    }

    Coupon coupon(int id) {
        for (Coupon c : coupons) if (c.id == id) return c;
        return null;
    }

    Place place(String id) {
        for (Place p : places) if (p.place_id.equals(id)) return p;
        return null;
    }

    Region regionAt(double lat, double lng) {
        for (Region r : regions) if (Geo.inPolygon(r.polygon, lat, lng)) return r;
        return null;
    }

    /** A driver is busy while one of their rides runs. */
    boolean busy(Driver d) {
        for (Ride r : rides) if (r.driver_id == d.id && r.running()) return true;
        return false;
    }

    double outstanding(Customer c) {
        double sum = 0;
        for (Ride r : rides) if (r.customer_id == c.id) sum += r.dues;
        return r2(sum);
    }
}
