/*
 * Declares the backend HTTP calls used by both the driver and customer sides of a ride app, as
 * Retrofit method signatures with no bodies. Each method builds one request from its annotations:
 * @Path values fill the placeholders of a path resolved against the Retrofit instance's base URL,
 * @Field values become an application/x-www-form-urlencoded body, and @Url methods take a complete
 * address instead. Each method returns an unstarted Call, whose response is turned into the named
 * bean by the instance's converter; a Call runs once through execute or enqueue, and clone gives a
 * fresh one for a retry. Many ride-lifecycle calls share one shape: ids in the path plus a
 * sys_time form field. The interface holds no state.
 */
package com.dravovo.retrofit;

import com.dravovo.responsebean.AcceptInvitationBean;
import com.dravovo.responsebean.BaseBean;
import com.dravovo.responsebean.CancellationReasonBean;
import com.dravovo.responsebean.CardSBean;
import com.dravovo.responsebean.ChangeAddressBean;
import com.dravovo.responsebean.ChangeDestinationBean;
import com.dravovo.responsebean.ChangePasswordBean;
import com.dravovo.responsebean.ChangeStatusBean;
import com.dravovo.responsebean.CmsPageResponse;
import com.dravovo.responsebean.CreditMyWalletBean;
import com.dravovo.responsebean.DocumentBean;
import com.dravovo.responsebean.DriverLocationBean;
import com.dravovo.responsebean.DriverStatusBean;
import com.dravovo.responsebean.FareBean;
import com.dravovo.responsebean.FavoriteBean;
import com.dravovo.responsebean.FavoriteDriverListBean;
import com.dravovo.responsebean.GetRouteBean;
import com.dravovo.responsebean.HeatMapBean;
import com.dravovo.responsebean.InviteDriverBean;
import com.dravovo.responsebean.InvoiceListBean;
import com.dravovo.responsebean.LoginBean;
import com.dravovo.responsebean.LoginResponse;
import com.dravovo.responsebean.MapBoxRoutBean;
import com.dravovo.responsebean.NearByDriverBean;
import com.dravovo.responsebean.PayoutListBean;
import com.dravovo.responsebean.RatingBean;
import com.dravovo.responsebean.RegisterEmailBean;
import com.dravovo.responsebean.RideDetailsResponse;
import com.dravovo.responsebean.RideListBean;
import com.dravovo.responsebean.RideRequestBean;
import com.dravovo.responsebean.SearchAddressBean;
import com.dravovo.responsebean.SearchContactsListBean;
import com.dravovo.responsebean.SyncCustomerBean;
import com.dravovo.responsebean.SyncDriverBean;
import com.dravovo.responsebean.TripDetailResponse;
import com.dravovo.responsebean.TrustedContactsListBean;
import com.dravovo.responsebean.VerifyBean;
import com.dravovo.responsebean.WalletTransactionBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at run time, so adding an endpoint only needs a new annotated
 * method here, and a malformed annotation fails when the method is first used.
 */
public interface ServiceInterface {

    // DRIVER APIS START------------------------------------------------------------------

    @FormUrlEncoded
    @POST("driver/login")
    Call<LoginBean> driver_login(@Field("username") String username, @Field("password") String password,
                                 @Field("device_type") int device_type, @Field("do_logout") int do_logout, @Field("push_id") String push_id);

    /**
     * Sends only the email; the customer verify call below takes the same single field but expects
     * a different bean.
     */
    @FormUrlEncoded
    @POST("driver/verify")
    Call<RegisterEmailBean> verifyDriver(@Field("email") String email);

    /**
     * Takes a full address instead of a relative path. With no fields or body parameter, Retrofit
     * sends this POST with an empty body, and the raw ResponseBody it returns must be closed by
     * the caller after reading.
     */
    @POST
    Call<ResponseBody> getStripId(@Url String url);


    /**
     * The id travels in the form body here, not in the path as in most driver calls below.
     */
    @FormUrlEncoded
    @POST("driver/logout")
    Call<BaseBean> logout_driver(@Field("user_id") int user_id);

    @FormUrlEncoded
    @POST("driver/forgot_password")
    Call<BaseBean> forgotPasswordDriver(@Field("email") String email);

    /**
     * The id fills the path and the email goes in the form; for example, user_id 42 gives
     * driver/paypallink/42.
     */
    @FormUrlEncoded
    @POST("driver/paypallink/{user_id}")
    Call<BaseBean> paypalLink(@Path("user_id") int user_id, @Field("paypal_email") String paypal_email);

    /**
     * Every profile field is a String sent as given. A null argument is left out of the form
     * rather than sent empty, so the server receives only the fields that were supplied.
     */
    @FormUrlEncoded
    @POST("driver/change_profile/{driver_id}")
    Call<LoginBean> changeProfileDriver(@Path("driver_id") int driver_id, @Field("firstname") String firstname, @Field("lastname") String lastname, @Field("email") String email,
                                        @Field("phone") String phone, @Field("date_of_birth") String date_of_birth, @Field("ssn") String ssn, @Field("gender") String gender,
                                        @Field("license_number") String license_number, @Field("license_city") String license_city, @Field("license_region") String license_region);

    /**
     * state_id is a primitive int, so it is always sent, while any null String among the other
     * fields is dropped.
     */
    @FormUrlEncoded
    @POST("driver/address/{driver_id}")
    Call<LoginBean> editAddressInfo(@Path("driver_id") int driver_id, @Field("address1") String address1, @Field("address2") String address2, @Field("city") String city,
                                    @Field("state_id") int state_id, @Field("zipcode") String zipcode);

    /**
     * Both passwords go in the form body, and only the id is in the URL.
     */
    @FormUrlEncoded
    @POST("driver/change_password/{driver_id}")
    Call<BaseBean> changePasswordDriver(@Path("driver_id") int driver_id, @Field("old_password") String old_password, @Field("new_password") String new_password);

    /**
     * Same fields as changePushIdCustomer; only the path prefix and the id's role differ.
     */
    @FormUrlEncoded
    @POST("driver/change_push_id/{driver_id}")
    Call<BaseBean> changePushIdDriver(@Path("driver_id") int driver_id, @Field("device_type") int device_type, @Field("firebase_uid") String firebase_uid, @Field("push_id") String push_id);

    /**
     * A plain GET with the id as its only input.
     */
    @GET("driver/driver_status/{driver_id}")
    Call<DriverStatusBean> driverStatus(@Path("driver_id") int driver_id);

    /**
     * The path segment is spelled update_loction and must stay so to reach the same endpoint.
     * Coordinates are Strings, so the caller decides their precision; ids 7 and 12 give
     * driver/update_loction/7/12.
     */
    @FormUrlEncoded
    @POST("driver/update_loction/{driver_id}/{trip_id}")
    Call<BaseBean> updateLocation(@Path("driver_id") int driver_id, @Path("trip_id") int trip_id, @Field("latitude") String latitude, @Field("longitude") String longitude,
                                  @Field("arrival_time") String arrival_time, @Field("send_message") String send_message, @Field("sys_time") String sys_time);

    /**
     * Reads from trips/detail, unlike the rides/detail call further down.
     */
    @GET("trips/detail/{driver_id}/{trip_id}")
    Call<TripDetailResponse> getTripDetail(@Path("driver_id") int driver_id, @Path("trip_id") int trip_id);

    @FormUrlEncoded
    @POST("rides/accept_invitation/{driver_id}/{ride_id}")
    Call<AcceptInvitationBean> acceptInvitation(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id, @Field("sys_time") String sys_time);

    /**
     * Counterpart of acceptInvitation, but a GET with no sys_time.
     */
    @GET("rides/denied_invitation/{driver_id}/{ride_id}")
    Call<BaseBean> deniedInvitation(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id);

    /**
     * Same shape as pickup, depart and driverArrived: two path ids plus driver_route and sys_time
     * in the form.
     */
    @FormUrlEncoded
    @POST("rides/confirmStop/{driver_id}/{ride_id}")
    Call<BaseBean> confirmStop(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id,
                               @Field("driver_route") String driver_route, @Field("sys_time") String sys_time);


    /**
     * The token goes in the form body keyed by the driver's path id.
     */
    @FormUrlEncoded
    @POST("driver/stripe_token/{driver_id}")
    Call<BaseBean> saveStripToken(@Path("driver_id") int driver_id, @Field("stripe_token") String stripe_token);

    /**
     * Returns the same RideListBean type as getRideList.
     */
    @FormUrlEncoded
    @POST("rides/earning/{driver_id}")
    Call<RideListBean> earning(@Path("driver_id") int driver_id, @Field("sys_time") String sys_time);

    /**
     * Primitive ints cannot be null, so all three segments always appear; for example, (0, 5, 1)
     * yields rides/list/0/5/1.
     */
    @FormUrlEncoded
    @POST("rides/list/{customer_id}/{driver_id}/{is_history}")
    Call<RideListBean> getRideList(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id, @Path("is_history") int is_history,
                                   @Field("ride_time") String ride_time, @Field("sys_time") String sys_time);

    /**
     * The drop-off coordinates are boxed Doubles, so a null one is left out of the form. est_miles
     * is sent through its string form, so 2.5f becomes "2.5".
     */
    @FormUrlEncoded
    @POST("rides/changedestination/{customer_id}/{driver_id}/{ride_id}")
    Call<ChangeDestinationBean> changeDestination(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id, @Path("ride_id") int ride_id,
                                                  @Field("drop_off_address") String drop_off_address, @Field("drop_off_latitude") Double drop_off_latitude,
                                                  @Field("drop_off_longitude") Double drop_off_longitude, @Field("eta") int eta, @Field("est_miles") float est_miles,
                                                  @Field("sys_time") String sys_time);

    /**
     * Mirrors changeDestination with pick_up_ field names and returns the same bean type.
     */
    @FormUrlEncoded
    @POST("rides/changepickup/{customer_id}/{driver_id}/{ride_id}")
    Call<ChangeDestinationBean> changePickUp(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id, @Path("ride_id") int ride_id,
                                             @Field("pick_up_address") String pick_up_address, @Field("pick_up_latitude") Double pick_up_latitude, @Field("pick_up_longitude") Double pick_up_longitude,
                                             @Field("eta") int eta, @Field("est_miles") float est_miles, @Field("sys_time") String sys_time);

    /**
     * Uses the same three-id path order as changeDestination, with customer first.
     */
    @GET("rides/detail/{customer_id}/{driver_id}/{ride_id}")
    Call<RideDetailsResponse> getRideDetail(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id, @Path("ride_id") int ride_id);

    /**
     * The caller supplies the whole request URL, and the converter maps its response onto
     * SearchAddressBean.
     */
    @GET
    Call<SearchAddressBean> getAddress(@Url String url);

    /**
     * Sends two coordinate pairs as form values; a double such as 40.7 is written as "40.7".
     */
    @FormUrlEncoded
    @POST("driver/heatmap")
    Call<HeatMapBean> heatMap(@Field("lat1") double lat1, @Field("lon1") double lon1, @Field("lat2") double lat2, @Field("lon2") double lon2);

    /**
     * Needs only the ride id, with no driver or customer id.
     */
    @GET("rides/driverlocation/{ride_id}")
    Call<DriverLocationBean> getDriverLocation(@Path("ride_id") int ride_id);

    /**
     * Carries the driver's route string along with the time, like confirmStop.
     */
    @FormUrlEncoded
    @POST("rides/pickup/{driver_id}/{ride_id}")
    Call<BaseBean> pickup(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id, @Field("driver_route") String driver_route,
                          @Field("sys_time") String sys_time);

    /**
     * Unlike pickup and depart, this sends no route, only sys_time.
     */
    @FormUrlEncoded
    @POST("rides/dropoff/{driver_id}/{ride_id}")
    Call<BaseBean> dropoff(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id, @Field("sys_time") String sys_time);

    /**
     * Same field set as pickup, at a different path.
     */
    @FormUrlEncoded
    @POST("rides/depart/{driver_id}/{ride_id}")
    Call<BaseBean> depart(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id, @Field("driver_route") String driver_route,
                          @Field("sys_time") String sys_time);

    /**
     * Only sys_time is sent, the same as dropoff.
     */
    @FormUrlEncoded
    @POST("rides/completed/{driver_id}/{ride_id}")
    Call<BaseBean> completed(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id, @Field("sys_time") String sys_time);

    /**
     * Route and time in the form, ids in the path, as in confirmStop.
     */
    @FormUrlEncoded
    @POST("rides/driver_arrived/{driver_id}/{ride_id}")
    Call<BaseBean> driverArrived(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id,
                                 @Field("driver_route") String driver_route, @Field("sys_time") String sys_time);

    /**
     * A GET keyed by driver id alone.
     */
    @GET("driver/my_documents/{driver_id}")
    Call<DocumentBean> getDocument(@Path("driver_id") int driver_id);

    /**
     * Hits the same init/sync path as userSync; the request is identical, and only the bean the
     * response is parsed into differs.
     */
    @FormUrlEncoded
    @POST("init/sync/{customer_id}/{driver_id}")
    Call<SyncDriverBean> driverSync(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id, @Field("version") int version, @Field("sys_time") String sys_time);

    /**
     * The segment after list is a fixed 0; only the other two vary, so (3, 9) gives
     * invoices/list/0/3/9.
     */
    @GET("invoices/list/0/{driver_id}/{ride_id}")
    Call<InvoiceListBean> invoiceList(@Path("driver_id") int driver_id, @Path("ride_id") int ride_id);

    /**
     * A GET whose second id is named requested_id in the path.
     */
    @GET("rides/isrideaccepted/{customer_id}/{requested_id}")
    Call<BaseBean> checkAcceptRide(@Path("customer_id") int customer_id, @Path("requested_id") int requested_id);

    /**
     * user_id goes in the form body rather than the path, together with the background details.
     */
    @FormUrlEncoded
    @POST("driver/backgroundcheck")
    Call<LoginBean> checkBackgroundInfo(@Field("user_id") int user_id, @Field("date_of_birth") String date_of_birth, @Field("phone") String phone,
                                        @Field("ssn") String ssn, @Field("license_number") String license_number, @Field("license_region") String license_region,
                                        @Field("license_city") String license_city, @Field("gender") String gender);

    /**
     * ride_type is a String here, while getFare and requestForRide take it as an int.
     */
    @FormUrlEncoded
    @POST("driver/change_status/{driver_id}")
    Call<ChangeStatusBean> changeStatus(@Path("driver_id") int driver_id, @Field("ride_type") String ride_type, @Field("region_id") int region_id);

    /**
     * A single-id GET.
     */
    @GET("payout/list/{driver_id}")
    Call<PayoutListBean> payoutList(@Path("driver_id") int driver_id);

    /**
     * Puts the driver id before the customer id, the reverse of the rides/ paths.
     */
    @FormUrlEncoded
    @POST("wallet/transactions/{driver_id}/{customer_id}")
    Call<WalletTransactionBean> walletTransactionsDriver(@Path("driver_id") int driver_id, @Path("customer_id") int customer_id, @Field("created") String created);

    /**
     * sys_time is the only field, and it keeps the form non-empty.
     */
    @FormUrlEncoded
    @POST("payout/request/{driver_id}")
    Call<BaseBean> payoutRequest(@Path("driver_id") int driver_id, @Field("sys_time") String sys_time);

    /**
     * Read side of the route; updateRoute below writes it for the same ride id.
     */
    @GET("rides/route/{ride_id}")
    Call<GetRouteBean> getRoute(@Path("ride_id") int ride_id);

    /**
     * Keyed only by ride id, with no driver id in the path.
     */
    @FormUrlEncoded
    @POST("rides/driver_route/{ride_id}")
    Call<BaseBean> updateRoute(@Path("ride_id") int ride_id, @Field("driver_route") String driver_route, @Field("sys_time") String sys_time);

    /**
     * Takes a complete URL, so the base URL does not apply to it.
     */
    @GET
    Call<MapBoxRoutBean> getRoutFromMapBox(@Url String url);

    /**
     * The search text goes in the form body under the name text.
     */
    @FormUrlEncoded
    @POST("driver/searchdrivers/{customer_id}")
    Call<FavoriteDriverListBean> searchFavoriteDriver(@Path("customer_id") int customer_id, @Field("text") String text);

    /**
     * driver_id is a String form field here, but unmarkFavoriteDriver takes it as an int path
     * segment.
     */
    @FormUrlEncoded
    @POST("customer/mark_driver_favorite/{customer_id}")
    Call<BaseBean> markFavoriteDriver(@Path("customer_id") int customer_id, @Field("driver_id") String driver_id);

    /**
     * Returns the same bean type as searchFavoriteDriver.
     */
    @GET("customer/list_favorite_driver/{customer_id}")
    Call<FavoriteDriverListBean> getFavoriteDriverList(@Path("customer_id") int customer_id);

    /**
     * Both ids are in the path of a GET.
     */
    @GET("customer/unmark_driver_favorite/{customer_id}/{driver_id}")
    Call<BaseBean> unmarkFavoriteDriver(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id);

    /**
     * The path order is ride, customer, driver. The three int fields are always sent, and a null
     * comment is dropped.
     */
    @FormUrlEncoded
    @POST("init/rating/{ride_id}/{customer_id}/{driver_id}")
    Call<BaseBean> doRating(@Path("ride_id") int ride_id, @Path("customer_id") int customer_id, @Path("driver_id") int driver_id, @Field("rating") int rating,
                            @Field("comment") String comment, @Field("amount") int amount, @Field("mark_favorite") int mark_favorite);


    /**
     * Removal is done through a GET with two path ids.
     */
    @GET("invoices/remove/{driver_id}/{invoice_id}")
    Call<BaseBean> invoiceRemove(@Path("driver_id") int driver_id, @Path("invoice_id") int invoice_id);

    /**
     * The id is named user_id, not driver_id or customer_id.
     */
    @FormUrlEncoded
    @POST("rides/refund/{user_id}/{ride_id}")
    Call<BaseBean> refundRequest(@Path("user_id") int user_id, @Path("ride_id") int ride_id, @Field("reason") String reason, @Field("description") String description,
                                 @Field("sys_time") String sys_time);

    /**
     * cancel_type fills the only path segment.
     */
    @GET("rides/cancellationreason/{cancel_type}")
    Call<CancellationReasonBean> cancellationReason(@Path("cancel_type") int cancel_type);

    /**
     * The Java parameter customer_Id maps to the form name customer_id, and the time field here is
     * sys_date, not sys_time.
     */
    @FormUrlEncoded
    @POST("users/contacts")
    Call<BaseBean> getHelp(@Field("driver_id") int driver_id, @Field("customer_id") int customer_Id, @Field("email") String email, @Field("name") String name,
                           @Field("phone") String phone, @Field("message") String message, @Field("sys_date") String sys_date);



    //---------------------------------CUSTOMER APIS----------------------------------------


    @FormUrlEncoded
    @POST("customer/login")
    Call<LoginResponse> customerLogin(@Field("username") String username, @Field("password") String password,
                                      @Field("device_type") int device_type, @Field("push_id") String push_id, @Field("do_logout") int do_logout);

    /**
     * The customer counterpart of verifyDriver, parsed into VerifyBean.
     */
    @FormUrlEncoded
    @POST("customer/verify")
    Call<VerifyBean> verify(@Field("email") String email);

    /**
     * The id is sent in the form body, as in logout_driver.
     */
    @FormUrlEncoded
    @POST("customer/logout")
    Call<BaseBean> logout_customer(@Field("user_id") int user_id);

    /**
     * Sends only the email, like the driver version.
     */
    @FormUrlEncoded
    @POST("customer/forgot_password")
    Call<BaseBean> forgotPaswwordCustomer(@Field("email") String email);

    /**
     * Returns BaseBean, whereas the driver profile change returns LoginBean.
     */
    @FormUrlEncoded
    @POST("customer/change_profile/{customer_id}")
    Call<BaseBean> changeProfileCustomer(@Path("customer_id") int customer_id, @Field("firstname") String firstname, @Field("lastname") String lastname,
                                         @Field("email") String email, @Field("phone") String phone);

    /**
     * Same fields as editAddressInfo but parsed into ChangeAddressBean.
     */
    @FormUrlEncoded
    @POST("customer/address/{customer_id}")
    Call<ChangeAddressBean> changeAddress(@Path("customer_id") int customer_id, @Field("address1") String address1, @Field("address2") String address2,
                                          @Field("city") String city, @Field("state_id") int state_id, @Field("zipcode") String zipcode);

    /**
     * Parsed into ChangePasswordBean, while the driver version returns BaseBean.
     */
    @FormUrlEncoded
    @POST("customer/change_password/{customer_id}")
    Call<ChangePasswordBean> changePasswordCustomer(@Path("customer_id") int customer_id, @Field("old_password") String old_password, @Field("new_password") String new_password);

    /**
     * Same four fields as changePushIdDriver.
     */
    @FormUrlEncoded
    @POST("customer/change_push_id/{customer_id}")
    Call<BaseBean> changePushIdCustomer(@Path("customer_id") int customer_id, @Field("device_type") int device_type, @Field("firebase_uid") String firebase_uid, @Field("push_id") String push_id);

    /**
     * There is no id in the path; email, otp and new password travel together in one form.
     */
    @FormUrlEncoded
    @POST("customer/reset_password")
    Call<BaseBean> resetPassword(@Field("email") String email, @Field("otp") String otp, @Field("new_password") String new_password);

    /**
     * The coordinates are boxed Doubles, so a null one is omitted from the form.
     */
    @FormUrlEncoded
    @POST("places/mark/{customer_id}")
    Call<BaseBean> markFavorite(@Path("customer_id") int customer_id, @Field("title") String title, @Field("address") String address, @Field("latitude") Double latitude,
                                @Field("longitude") Double longitude);

    /**
     * The list is read by customer id only.
     */
    @GET("places/list/{customer_id}")
    Call<FavoriteBean> getFavoriteList(@Path("customer_id") int customer_id);

    /**
     * A place id is removed with a GET.
     */
    @GET("places/remove/{customer_id}/{place_id}")
    Call<BaseBean> removeFavorite(@Path("customer_id") int customer_id, @Path("place_id") int place_id);

    /**
     * Identical request to driverSync, parsed into SyncCustomerBean instead.
     */
    @FormUrlEncoded
    @POST("init/sync/{customer_id}/{driver_id}")
    Call<SyncCustomerBean> userSync(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id, @Field("version") int version, @Field("sys_time") String sys_time);

    /**
     * The account id string is sent in the form body.
     */
    @FormUrlEncoded
    @POST("rides/outstanding_payment/{customer_id}")
    Call<BaseBean> outstanding(@Path("customer_id") int customer_id, @Field("stripe_account_id") String stripe_account_id);

    /**
     * Amounts are Strings, so the caller's formatting reaches the server unchanged. The int fields
     * is_schedule, ride_type, fare_id and coupon_id are always present, and all locations travel
     * in one string field.
     */
    @FormUrlEncoded
    @POST("rides/requestride/{owner_id}/{customer_id}")
    Call<RideRequestBean> requestForRide(@Path("owner_id") int owner_id, @Path("customer_id") int customer_id, @Field("locations") String locations, @Field("eta") int eta,
                                         @Field("est_miles") float est_miles, @Field("est_fare") String est_fare, @Field("est_tax") String est_tax,
                                         @Field("est_additional_charge") String est_additional_charge, @Field("est_total_charge") String est_total_charge,
                                         @Field("est_admin_charge") String est_admin_charge, @Field("is_schedule") int is_schedule, @Field("sys_time") String sys_time,
                                         @Field("timezone") String timezone, @Field("ride_type") int ride_type, @Field("fare_id") int fare_id,
                                         @Field("stripe_account_id") String stripe_account_id, @Field("gender") String gender, @Field("est_discount") String est_discount,
                                         @Field("coupon_id") int coupon_id, @Field("services") String services);

    /**
     * The reason and more_info strings are omitted if null; the three ids are always in the path.
     */
    @FormUrlEncoded
    @POST("rides/cancel/{customer_id}/{driver_id}/{ride_id}")
    Call<BaseBean> cancelRide(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id, @Path("ride_id") int ride_id,
                              @Field("reason") String reason, @Field("more_info") String more_info, @Field("sys_time") String sys_time);

    /**
     * Region and ride type go in the path, while the distance, stop count, schedule flag and
     * coupon code go in the form.
     */
    @FormUrlEncoded
    @POST("init/fare/{customer_id}/{region_id}/{ride_type}")
    Call<FareBean> getFare(@Path("customer_id") int customer_id, @Path("region_id") int region_id, @Path("ride_type") int ride_type,
                           @Field("est_miles") float est_miles, @Field("stops") int stops, @Field("is_schedule") int is_schedule, @Field("coupon_code") String coupon_code);

    /**
     * The path order is customer, ride, driver, which differs from the ride-lifecycle calls.
     */
    @FormUrlEncoded
    @POST("rides/invitedriver/{customer_id}/{ride_id}/{driver_id}")
    Call<InviteDriverBean> inviteDriver(@Path("customer_id") int customer_id, @Path("ride_id") int ride_id, @Path("driver_id") int driver_id, @Field("sys_time") String sys_time);

    /**
     * card_id is a String path value; Retrofit percent-encodes special characters in it.
     */
    @GET("customer/removecard/{card_id}")
    Call<BaseBean> removeCard(@Path("card_id") String card_id);

    /**
     * Doubles are written into the path through their string form, so (40.5, -73.25, 1) gives
     * driver/nearby/40.5/-73.25/1.
     */
    @GET("driver/nearby/{latitude}/{longitude}/{ride_type}")
    Call<NearByDriverBean> getNearByDriverList(@Path("latitude") double latitude, @Path("longitude") double longitude, @Path("ride_type") int ride_type);

    /**
     * A single int id selects the page.
     */
    @GET("init/cms/{cms_id}")
    Call<CmsPageResponse> getCmsPage(@Path("cms_id") int cms_id);

    /**
     * The only call here with no parameters.
     */
    @GET("init/heatmap")
    Call<BaseBean> getHeatMapData();

    /**
     * Same path as getTrustedContacts, but parsed into TrustedContactsListBean.
     */
    @GET("trustedcontacts/contacts/{customer_id}")
    Call<TrustedContactsListBean> getTrustedContactList(@Path("customer_id") int customer_id);

    @POST("trustedcontacts/search/{customer_id}")
    @FormUrlEncoded
    Call<SearchContactsListBean> searchTrustedContactList(@Path("customer_id") int customer_id, @Field("text") String text);

    /**
     * invite_user_id is sent as a String form field.
     */
    @FormUrlEncoded
    @POST("trustedcontacts/invite/{customer_id}")
    Call<BaseBean> inviteTRustedContacts(@Path("customer_id") int customer_id, @Field("invite_user_id") String invite_user_id);

    /**
     * Both ids are path segments of a GET.
     */
    @GET("trustedcontacts/remove/{customer_id}/{friend_id}")
    Call<BaseBean> removeTrustedContacts(@Path("customer_id") int customer_id, @Path("friend_id") int friend_id);

    /**
     * Uses the same path template as acceptRequest; the two differ only in parameter names.
     */
    @GET("trustedcontacts/accept_declined/{customer_id}/{friend_id}/{status}")
    Call<BaseBean> acceptDecline(@Path("customer_id") int customer_id, @Path("friend_id") int friend_id, @Path("status") int status);

    /**
     * Same endpoint as getTrustedContactList, but parsed only into BaseBean.
     */
    @GET("trustedcontacts/contacts/{customer_id}")
    Call<BaseBean> getTrustedContacts(@Path("customer_id") int customer_id);

    /**
     * Builds the same URL as acceptDecline for the same three ints.
     */
    @GET("trustedcontacts/accept_declined/{customer_id}/{trusted_id}/{type}")
    Call<BaseBean> acceptRequest(@Path("customer_id") int customer_id, @Path("trusted_id") int trusted_id, @Path("type") int type);

    /**
     * All inputs are in the path of a GET, amount included; (5, x, 20) gives
     * wallet/creditmywallet/5/x/20.
     */
    @GET("wallet/creditmywallet/{customer_id}/{strip_account_id}/{amount}")
    Call<CreditMyWalletBean> creditMyWallet(@Path("customer_id") int customer_id, @Path("strip_account_id") String strip_account_id, @Path("amount") int amount);

    /**
     * Cards are listed by customer id.
     */
    @GET("wallet/cards/{customer_id}")
    Call<CardSBean> getCards(@Path("customer_id") int customer_id);

    /**
     * The token goes in the form body keyed by the customer's path id.
     */
    @FormUrlEncoded
    @POST("customer/createcard/{customer_id}")
    Call<BaseBean> createCard(@Path("customer_id") int customer_id, @Field("stripe_token") String stripe_token);

    /**
     * Both ids are always in the path because they are primitive ints.
     */
    @GET("rides/my_ratings/{customer_id}/{driver_id}")
    Call<RatingBean> getMyRatings(@Path("customer_id") int customer_id, @Path("driver_id") int driver_id);

}
