/*
 * Builds the app's Retrofit service and sends every call made through it past one OkHttp
 * interceptor; the class also holds the relative endpoint paths that service uses. The constructor
 * assembles an OkHttpClient with that interceptor, a lenient Gson converter and SERVER_URL as
 * base, then hands out the created ServiceInterface through getApiService. For each request the
 * interceptor adds query parameters and, for the app's own host, key headers. It then logs timing,
 * stores the body in a preference and, when Utils.isSuccessRestclient reports an error, may open
 * ErrorActivity. Reading the body consumes it, so the response is rebuilt from the buffered string
 * before it is returned.
 */
package com.dravovo.retrofit;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dravovo.util.Pref;
import com.dravovo.util.Utils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

	public class RestClient {
		/**
		 * Kept for the interceptor, which uses it to read the session key and preferences and to
		 * start ErrorActivity, so it must stay valid as long as the service is used.
		 */
		public Context context;

		public RestClient(Context context) {
			this.context = context;
			// Each RestClient builds its own OkHttpClient; write, connect and read each allow up
			// to 60 seconds before the call fails with an IOException.
			OkHttpClient httpClient = new OkHttpClient.Builder()
					.writeTimeout(60, TimeUnit.SECONDS)
					.connectTimeout(60, TimeUnit.SECONDS)
					.readTimeout(60, TimeUnit.SECONDS)
					.addInterceptor(new LoggingInterceptor()).build();
			// Lenient parsing lets Gson accept loosely formed JSON, such as unquoted names,
			// instead of throwing.
			Gson gson = new GsonBuilder().setLenient().create();
			// Retrofit requires the base URL to end in "/"; the relative constants below are
			// resolved against it, so "driver/login" becomes ".../v7/driver/login".
			final Retrofit retrofit = new Retrofit.Builder().baseUrl(SERVER_URL)
					.client(httpClient)
					.addConverterFactory(GsonConverterFactory.create(gson))
					.build();
			apiService = retrofit.create(ServiceInterface.class);
		}

		private ServiceInterface apiService;

		/**
		 * Returns the same proxy created in the constructor on every call; it is never null after
		 * construction.
		 */
		public ServiceInterface getApiService() {
			return apiService;
		}

		class LoggingInterceptor implements Interceptor {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();

				Utils.logPrint("request::" + request.toString());

				HttpUrl url = request.url();
				HttpUrl.Builder builder;
				// Third-party endpoints get no app-specific query parameters
				if (url.toString().contains("https://connect.stripe.com/")
						|| url.toString().contains("api.mapbox.com")) {
					builder = url.newBuilder();
				} else {
					// For example ".../driver/login" becomes
					// ".../driver/login?lang=en&device_type=android_" followed by Utils.getRole(),
					// with the language taken from the device locale at call time.
					builder = url
							.newBuilder()
							.addQueryParameter("lang",
									Locale.getDefault().getLanguage())
							.addQueryParameter("device_type","android_" + Utils.getRole());
				}

				HttpUrl newUrl = builder.build();
				// Headers are added, not replaced, so a request that already sets AUTH-KEY or
				// SESSION-KEY will send both values. Only requests to the app's own server carry
				// them; other hosts (Mapbox, Google, Stripe) never see the account's keys.
				Request.Builder newBuilder = request.newBuilder().url(newUrl);
				// SERVER_URL is parsed again on each request; an absolute URL such as
				// API_SEARCH_ADDRESS resolves to another host and so gets no key headers.
				if (newUrl.host().equals(HttpUrl.get(SERVER_URL).host())) {
					newBuilder.addHeader("AUTH-KEY", "YOUR_AUTH_KEY")
							.addHeader("SESSION-KEY", Utils.getSessoinKey(context));
				}
				Request newRequest = newBuilder.build();

				// nanoTime is used only for the difference; 250,000,000 ns divided by 1e6 is
				// logged as "250.0ms".
				long t1 = System.nanoTime();
				// Logs the headers of the incoming request, so the AUTH-KEY and SESSION-KEY added
				// above do not show up in this line.
				Utils.logPrint(String.format("Sending request %s on %s%n%s",
						newRequest.url(), chain.connection(),
						request.headers()));

				Response response = chain.proceed(newRequest);

				long t2 = System.nanoTime();
				Utils.logPrint(String
						.format("Received response code %s for %s in %.1fms%n%s",
								response.code(), response.request().url(),
								(t2 - t1) / 1e6d, response.headers()));

				// bytes() reads the whole body into memory and closes it, which is why the body is
				// rebuilt at the end; the string uses the platform default charset.
				String bodyString = new String(response.body().bytes());
				// Each response overwrites PREF_RESPONSE, so the preference holds only the body of
				// the most recent call.
				Pref.setValue(context, "PREF_RESPONSE", bodyString);
				Utils.logPrint("Response: " + bodyString);

				// An empty string means the code counts as success and all error handling is
				// skipped; any other value is used as the fallback message shown to the user.
				String status = Utils.isSuccessRestclient(response.code());
				if (!status.equalsIgnoreCase("")) {
					// A 403 body is expected to be JSON with "code" and "message"; if it cannot be
					// parsed or a field is missing, the error screen shows the status message.
					if (response.code() == 403) {
						try {
							JSONObject jsonObject = new JSONObject(bodyString);
							// Only code 1002 opens the error screen with ARG_IS_LOGIN true; any
							// other code opens it with false.
							if (jsonObject.getInt("code") == 1002) {
								// A screen is started only while ErrorActivity.activity is null,
								// so responses arriving while one is shown do not stack new ones.
								if (ErrorActivity.activity == null) {
									// FLAG_ACTIVITY_NEW_TASK is needed because the stored context
									// may be the application rather than an Activity.
									context.startActivity(new Intent(context,
											ErrorActivity.class)
											.putExtra(
													"ARG_MESSAGE",
													jsonObject
															.getString("message"))
											.putExtra("ARG_IS_LOGIN", true)
											.setFlags(
													Intent.FLAG_ACTIVITY_NEW_TASK));
								} else {
									Utils.logPrint("::::::NULLL::::::::::");
								}
							} else {
								if (ErrorActivity.activity == null) {
									context.startActivity(new Intent(context,
											ErrorActivity.class)
											.putExtra(
													"ARG_MESSAGE",
													jsonObject
															.getString("message"))
											.putExtra("ARG_IS_LOGIN", false)
											.setFlags(
													Intent.FLAG_ACTIVITY_NEW_TASK));
								}
							}
						} catch (Exception e) {
							if (ErrorActivity.activity == null) {
								context.startActivity(new Intent(context,
										ErrorActivity.class)
										.putExtra("ARG_MESSAGE", status)
										.putExtra("ARG_IS_LOGIN", false)
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						}
					} else {
						// Every non-403 error also sends a report tagged "<userId>-<role>", for
						// example "42-" plus the role, with 0 as the id when none is stored.
						Utils.sendError(context, Pref.getValue(context,
								"PREF_USER_ID", 0) + "-" + Utils.getRole(),
								"::URL::" + response.request().url());
						if (ErrorActivity.activity == null) {
							context.startActivity(new Intent(context,
									ErrorActivity.class)
									.putExtra("ARG_MESSAGE", status)
									.putExtra("ARG_IS_LOGIN", false)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}
				}

				// Returns a copy whose body wraps the buffered string, so the Gson converter can
				// still read it after it was consumed above.
				return response.newBuilder()
						.body(ResponseBody.create(
								response.body().contentType(), bodyString))
						.build();
			}
		}

		/**
		 * Read once when the class loads; the system property replaces the default, and any value
		 * must end in "/" for Retrofit to accept it as base.
		 */
		public static final String SERVER_URL = System.getProperty("dravovo.server.url", "https://api.rideapp.example/v7/");

		/**
		 * Each prefix ends in "/" and has no leading slash, so DRIVER_API + "login" gives
		 * "driver/login", which keeps the base path when resolved.
		 */
		public static final String PLACES_API = "places/";
		public static final String USERS_API = "users/";
		public static final String WALLET_API = "wallet/";
		public static final String RIDES_API = "rides/";
		public static final String INIT_API = "init/";
		public static final String INVOICES_API = "invoices/";
		public static final String PAYOUT_API = "payout/";
		public static final String TRIPS_API = "trips/";

		public static final String DRIVER_API = "driver/";

		public static final String CUSTOMER_API = "customer/";

		public static final String TRUSTED_API = "trustedcontacts/";

		/**
		 * These names are placed inside braces to form path templates, for example "{" + DIP + "}"
		 * gives "{driver_id}".
		 */
		public static final String CIP = "customer_id";

		public static final String DIP = "driver_id";

		public static final String TIP = "trip_id";
		public static final String RIP = "ride_id";

		/**
		 * REST API FOR DRIVER
		 */
		public static final String API_DRIVER_REGISTER = DRIVER_API + "register";
		public static final String API_VERIFY_DRIVER = DRIVER_API + "verify";

		/**
		 * Gives "driver/driver_status/{driver_id}"; the braced part is a placeholder filled per
		 * call.
		 */
		public static final String API_DRIVER_STATUS = DRIVER_API
				+ "driver_status/{" + DIP + "}";
		public static final String API_SIGN_IN = DRIVER_API + "login";

		public static final String API_FORGOT_PASSWORD_DRIVER = DRIVER_API
				+ "forgot_password";
		public static final String API_RESET_PASSWORD = CUSTOMER_API
				+ "reset_password";

		public static final String API_LOGOUT_DRIVER = DRIVER_API + "logout";
		public static final String API_LOGOUT_CUSTOMER = CUSTOMER_API
				+ "logout";

		public static final String API_CHANGE_PUSH_ID_DRIVER = DRIVER_API
				+ "change_push_id/{" + DIP + "}";
		public static final String API_CHANGE_STATUS = DRIVER_API
				+ "change_status/{" + DIP + "}";
		public static final String API_HEAT_MAP = DRIVER_API + "heatmap";
		public static final String API_UPDATE_LOCATION = DRIVER_API
				+ "update_loction/{" + DIP + "}/{" + TIP + "}";
		public static final String API_CHECK_BACKGROUND = DRIVER_API
				+ "backgroundcheck";

		// EDIT PROFILE DRIVER
		public static final String API_CHANGE_PROFILE_DRIVER = DRIVER_API
				+ "change_profile/{" + DIP + "}";
		public static final String API_CHANGE_ADDRESS = CUSTOMER_API
				+ "address/{" + CIP + "}";
		public static final String API_CHANGE_PASSWORD_DRIVER = DRIVER_API
				+ "change_password/{" + DIP + "}";
		public static final String API_CHANGE_PASSWORD_CUSTOMER = CUSTOMER_API
				+ "change_password/{" + CIP + "}";
		public static final String API_CHANGE_AVATAR_DRIVER = DRIVER_API
				+ "change_avatar/";
		/**
		 * REST API FOR FRIENDS
		 */
		public static final String API_TRUSTED_SEARCH = TRUSTED_API
				+ "search/{" + CIP + "}";

		/**
		 * REST API FOR FRIENDS
		 */
		public static final String API_TRUSTED_INVITE = TRUSTED_API + "invite/{"
				+ CIP + "}";
		
		public static final String API_TRUSTED_LIST = TRUSTED_API + "contacts/{"
				+ CIP + "}";
		
		
		public static final String API_TRUSTED_REMOVE = TRUSTED_API + "remove/{"
				+ CIP + "}/{friend_id}";
		

		public static final String API_CHANGE_AVATAR_CUSTOMER = CUSTOMER_API
				+ "change_avatar/";
		public static final String API_CUSTOMER_LOGIN = CUSTOMER_API + "login";
		public static final String API_CUSTOMER_REGISTRATION = CUSTOMER_API
				+ "register";
		public static final String API_VERIFY = CUSTOMER_API + "verify";

		/**
		 * One declaration defines many constants; each name after a comma is also public static
		 * final String, and the list ends only at the semicolon.
		 */
		public static final String API_EDIT_ADDRESS_INFO = DRIVER_API
				+ "address/{" + DIP + "}",
				API_NEAR_BY_DRIVER = DRIVER_API
						+ "nearby/{latitude}/{longitude}/{ride_type}",
				API_HEATMAP = INIT_API + "heatmap",
				API_EDIT_CAR_INFO = DRIVER_API
						+ "car_info/",
				API_UPLOAD_DOCUMENTS = DRIVER_API + "upload_document/",
				API_GET_DOCS = DRIVER_API + "my_documents/{" + DIP + "}",
				API_EARNING = RIDES_API + "earning/{" + DIP + "}",
				API_WALLET_TRANSACTION = WALLET_API + "transactions/{" + DIP
						+ "}/{customer_id}",
				API_PAYOUT_REQUEST = PAYOUT_API + "request/{" + DIP + "}",
				API_PAYOUT_LIST = PAYOUT_API + "list/{" + DIP + "}",
				API_INVOICE_ADD = INVOICES_API + "add/",
				API_INVOICE_REMOVE = INVOICES_API + "remove/{" + DIP
						+ "}/{invoice_id}",
				API_INVOICE_LIST = INVOICES_API + "list/0/{" + DIP + "}/{"
						+ RIP + "}", API_PAYPALLINK = DRIVER_API
						+ "paypallink/{user_id}",
				API_SAVE_STRIPETOKEN = DRIVER_API + "stripe_token/{" + DIP
						+ "}", API_LIST_RIDE = RIDES_API
						+ "list/{customer_id}/{driver_id}/{is_history}",
				API_DETAIL_RIDE = RIDES_API + "detail/{customer_id}/{" + DIP
						+ "}/{" + RIP + "}",
				API_FARE = INIT_API + "fare/{customer_id}/{region_id}/{ride_type}",
				API_FAVORITE_LIST = PLACES_API + "list/{customer_id}",
				API_REMOVE_FAVORITE = PLACES_API + "remove/{customer_id}/{place_id}",
				API_REQUEST_RIDE = RIDES_API + "requestride/{owner_id}/{"
						+ CIP + "}",
				API_CANCEL_RIDE = RIDES_API + "cancel/{customer_id}/{" + DIP
						+ "}/{" + RIP + "}",
				API_INVITE_DRIVER = RIDES_API + "invitedriver/{customer_id}/{"
						+ RIP + "}/{driver_id}",
				API_REFUND = RIDES_API + "refund/{user_id}/{" + RIP + "}",
				API_DROP_OFF = RIDES_API + "dropoff/{" + DIP + "}/{" + RIP
						+ "}", API_ACCEPT_INVITATION = RIDES_API
						+ "accept_invitation/{" + DIP + "}/{" + RIP + "}",
				API_CANCELLATIONREASON = RIDES_API + "cancellationreason/{"
						+ "cancel_type" + "}", API_DEPART = RIDES_API
						+ "depart/{" + DIP + "}/{" + RIP + "}",
				API_PICK_UP = RIDES_API + "pickup/{" + DIP + "}/{" + RIP + "}",
				API_MY_RATINGS = RIDES_API + "my_ratings/{customer_id}/{"
						+ DIP + "}", API_OUTSTANDING_PAYMENT = RIDES_API
						+ "outstanding_payment/{customer_id}", API_RATING = INIT_API
						+ "rating/{" + RIP + "}/{" + CIP + "}/{" + DIP + "}",
				API_CHANGE_PUSHID_CUSTOMER = CUSTOMER_API
						+ "change_push_id/{customer_id}",
				API_CHECK_ACCEPT_RIDE = RIDES_API
						+ "isrideaccepted/{customer_id}/{requested_id}",
				API_CHANGE_DESTINATION = RIDES_API + "changedestination/{"
						+ CIP + "}/{" + DIP + "}/{" + RIP + "}",
				API_CHANGE_PICKUP = RIDES_API + "changepickup/{"
						+ CIP + "}/{" + DIP + "}/{" + RIP + "}",
				API_SYNC = INIT_API + "sync/{customer_id}/{" + DIP + "}",
				API_DETAIL_TRIP = TRIPS_API + "detail/{" + DIP + "}"
						+ "/{" + TIP + "}",
				API_MARK_FAVORITE = PLACES_API + "mark/{customer_id}",
				API_SEARCH_ADDRESS = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=AHMEDABAD_&language=en&key=",
				API_CMS = INIT_API + "cms/{cms_id}",
				API_HELP = "users/contacts",
				API_COMPLETED = RIDES_API + "completed/{" + DIP + "}/{"
						+ RIP + "}",
				API_CREDIT_MY_WALLETE = WALLET_API
						+ "creditmywallet/{customer_id}/{strip_account_id}/{amount}",
				API_REMOVE_CARD = CUSTOMER_API + "removecard/{card_id}",
				API_CREATE_CARD = CUSTOMER_API + "createcard/{customer_id}",
				API_CARDS = WALLET_API + "cards/{customer_id}",
				API_CHANGE_PROFILE_CUSTOMER = CUSTOMER_API
						+ "change_profile/{customer_id}",
				API_FORGOT_PASSWORD_CUSTOMER = CUSTOMER_API + "forgot_password",
				API_CONFIRM_STOPS = RIDES_API + "confirmStop/{" + DIP + "}" + "/{" + RIP + "}",
				API_UPDATE_ROUTE = RIDES_API + "driver_route/{" + RIP + "}" ,
				API_UNMARK_FAVORITE_DRIVER = CUSTOMER_API + "unmark_driver_favorite/{customer_id}/{driver_id}",
				API_MARK_FAVORITE_DRIVER = CUSTOMER_API + "mark_driver_favorite/{customer_id}",
				API_FAVORITE_DRIVER = CUSTOMER_API + "list_favorite_driver/{customer_id}",
				API_SEARCH_FAVORITE_DRIVER = DRIVER_API + "searchdrivers/{customer_id}",
				API_TRUSTED_ACCEPT_DECLINE = TRUSTED_API + "accept_declined/{customer_id}/{friend_id}/{status}",
				API_DRIVER_LOCATION = RIDES_API + "driverlocation/{ride_id}",
				API_GET_ROUTE = RIDES_API + "route/{ride_id}",
				API_DENIED_INVITATION = RIDES_API + "denied_invitation/{" + DIP + "}/{" + RIP + "}",
				API_DRIVER_ARRIVED = RIDES_API + "driver_arrived/{" + DIP + "}/{" + RIP + "}";
	}
