/*
 * Wraps the publisher's REST API in one Retrofit client and exposes each endpoint as an
 * asynchronous method that reports through a listener. Request bodies are built from the nested
 * parameter classes, and Gson serializes them under their SerializedName keys. The login, signup,
 * password and profile bodies also stamp the current user id from AppConfiguration. Twelve of the
 * fifteen endpoints return raw bodies that pass through enqueueHandler and onResponseHandler,
 * which parse them into a JSONObject or JSONArray for NetworkManagerCallback. Password reset,
 * purchase fetching and purchase verification handle their replies themselves. getClient builds
 * the Retrofit instance lazily during construction, and getInstance hands out one eagerly created
 * shared instance.
 */
package com.zenvalin.magazine.managers;

import android.support.annotation.NonNull;

import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.annotations.SerializedName;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.helper.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class NetworkManager {

	/**
	 * This is an instance field, but it is initialized before the constructor body runs, so
	 * getClient can read it. The system property overrides the default, and Retrofit needs the
	 * value to end with a slash so the relative endpoint paths below are appended to it.
	 */
	private final String BASE_URL = System.getProperty("magazine.api.url", "https://api.publisher.example/");

	private static final String TAG = NetworkManager.class.getSimpleName();
	/**
	 * Created when the class loads. The constructor is public, so any other instance created
	 * elsewhere gets its own Retrofit client and service.
	 */
	private static final NetworkManager ourInstance = new NetworkManager();

	/**
	 * Built on the first getClient call and reused afterwards.
	 */
	private Retrofit retrofit = null;
	private ApiInterface apiService;

	/**
	 * On success this receives a JSONObject or JSONArray. On failure it receives the transport
	 * error, a JSON or IO exception, or a Throwable whose message is the server's error text.
	 */
	public interface NetworkManagerCallback {
		void onNetworkManagerResponse(Object response);
		void onNetworkManagerFailure(Throwable throwable);
	}

	public interface PurchasesCallback {
		void onPurchasesFetchResponse(FetchPurchasesResponse response);
		void onPurchasesFetchFailure(Throwable throwable);
	}

	public interface PurchaseVerificationCallback {
		void onPurchasesVerificationResponse();
		void onPurchasesVerificationFailure(Throwable throwable);
	}

	// Models
	//*************************************************************************************************
	public static class LoginParameters {

		@SerializedName("email") public String email;
		@SerializedName("password") public String password;

		/**
		 * Gson serializes this private field too, since it reads fields regardless of access. The
		 * constructor fills it from AppConfiguration, so a later change of user id is not
		 * reflected in an existing object.
		 */
		@SerializedName("user_id") private String user_id;

		public LoginParameters(String email, String password) {
			this.email = email;
			this.password = password;
			this.user_id = AppConfiguration.getUserId();
		}
	}

	/**
	 * Body for the firebase auth endpoint. The tokens and uid are passed through unchanged from
	 * the caller, and user_id is stamped at construction like the other account bodies.
	 */
	public static class LoginSocialParameters {

		@SerializedName("provider") public String provider;
		@SerializedName("token") private String token;
		@SerializedName("id_token") private String id_token;
		@SerializedName("uid") private String uid;
		@SerializedName("email") public String email;
		@SerializedName("name") public String name;

		@SerializedName("user_id") private String user_id;


		public LoginSocialParameters(String provider, String token, String id_token, String uid, String email, String name) {
			this.provider = provider;
			this.token = token;
			this.id_token = id_token;
			this.uid = uid;
			this.email = email;
			this.name = name;
			this.user_id = AppConfiguration.getUserId();
		}
	}

	public static class SignupParameters {

		@SerializedName("name") public String name;
		@SerializedName("email") public String email;
		@SerializedName("password") public String password;
		@SerializedName("newsletter") public boolean newsletter;
		@SerializedName("source") public String source;

		@SerializedName("user_id") private String user_id;

		public SignupParameters(String name, String email, String password) {
			this.name = name;
			this.email = email;
			this.password = password;
			// The constructor gives no way to choose these two values, though the public fields
			// can be reassigned before the object is sent.
			this.newsletter = true;
			this.source = "signup";
			this.user_id = AppConfiguration.getUserId();
		}
	}

	public static class ForgotPasswordParameters {

		@SerializedName("email") public String email;

		@SerializedName("user_id") private String user_id;

		public ForgotPasswordParameters(String email) {
			this.email = email;
			this.user_id = AppConfiguration.getUserId();
		}
	}

	public static class ProfileParameters {

		/**
		 * userUpdate also reads token and email to build the request path, so both travel in the
		 * URL as well as in the body.
		 */
		@SerializedName("token") private String token;
		@SerializedName("name") public String name;
		@SerializedName("email") public String email;
		@SerializedName("password") public String password;
		@SerializedName("newsletter") public boolean newsletter;

		@SerializedName("user_id") private String user_id;

		public ProfileParameters(String token, String name, String email, String password, boolean newsletter) {
			this.token = token;
			this.name = name;
			this.email = email;
			this.password = password;
			this.newsletter = newsletter;
			this.user_id = AppConfiguration.getUserId();
		}
	}

	/**
	 * Carries only the coupon code. The user is identified by the email and token path segments of
	 * userRedeem, not by a user_id field.
	 */
	public static class RedeemParameters {

		@SerializedName("code") public String code;

		public RedeemParameters(String code) {
			this.code = code;
		}
	}

	/**
	 * Gson fills this from the purchases endpoint. With no SerializedName annotations, the JSON
	 * keys must match the field names exactly, and missing keys leave false or null.
	 */
	public class FetchPurchasesResponse {
		public boolean subscribed;
		public List<String> issues;

		public boolean optinValidated;
		public boolean optinRegistered;
	}

	public static class PurchasesVerificationPayloadItem {

		@SerializedName("data") public final String data;
		@SerializedName("order_id") private final String order_id;
		@SerializedName("package_name") private final String package_name;
		@SerializedName("payload") public final String payload;
		@SerializedName("signature") private final String signature;
		@SerializedName("sku") private final String sku;
		@SerializedName("state") private final String state;
		@SerializedName("token") private final String token;
		@SerializedName("purchase_type") private final String purchase_type;
		@SerializedName("time") public final long time;

		/**
		 * Private, so items are created only by PurchasesVerificationPayload. Each one copies a
		 * single purchase from the anjlab TransactionDetails: the raw response data with its
		 * signature, the order and product ids, the package name, the developer payload and the
		 * purchase token.
		 */
		private PurchasesVerificationPayloadItem(TransactionDetails transactionDetails) {
			PurchaseData item = transactionDetails.purchaseInfo.purchaseData;
			this.data = transactionDetails.purchaseInfo.responseData;
			this.order_id = item.orderId;
			this.package_name = item.packageName;
			this.payload = item.developerPayload;
			this.signature = transactionDetails.purchaseInfo.signature;
			this.sku = item.productId;
			// The state is sent as the enum constant's name, and the time as epoch milliseconds
			// taken from the purchase date.
			this.state = item.purchaseState.name();
			this.token = item.purchaseToken;
			// The product type comes from InAppManager's lookup by product id, not from the
			// purchase record.
			this.purchase_type = InAppManager.getInstance().getProductType(item.productId);
			this.time = item.purchaseTime.getTime();
		}
	}

	public static class PurchasesVerificationPayload {
		@SerializedName("purchases") public final List<PurchasesVerificationPayloadItem> purchases;

		/**
		 * Adds one item per transaction, in list order. An empty list gives an empty purchases
		 * array.
		 */
		public PurchasesVerificationPayload(List<TransactionDetails> transactionsList) {
			this.purchases = new ArrayList<>();
			for (TransactionDetails transactionDetails : transactionsList) {
				this.purchases.add(new PurchasesVerificationPayloadItem(transactionDetails));
			}
		}
	}
	//*************************************************************************************************
	/** Retrofit interface */
	private interface ApiInterface
	{
		/**
		 * Paths resolve against BASE_URL. Retrofit escapes each Path value before substituting it,
		 * because none is marked encoded, so a slash in an email or token cannot split a segment.
		 */
		@GET("api/app/v1/bundle/{app_id}")
		Call<ResponseBody> appBundle(@Path("app_id") String appID);

		@GET("api/app/v1/bundle/auth/{pin}")
		Call<ResponseBody> appBundleForAuth(@Path("pin") String pin);

		@POST("api/app/v1/readers/{app_id}/signin")
		Call<ResponseBody> userSignIn(@Path("app_id") String appID, @Body LoginParameters parameters);

		@POST("api/app/v1/readers/{app_id}/auth/firebase")
		Call<ResponseBody> userSignInWithSocial(@Path("app_id") String appID, @Body LoginSocialParameters parameters);

		@POST("api/app/v1/readers/{app_id}/signup")
		Call<ResponseBody> userSignUp(@Path("app_id") String appID, @Body SignupParameters parameters);

		@PATCH("api/app/v1/readers/{app_id}/passwords/new")
		Call<ResponseBody> userForgotPassword(@Path("app_id") String appID, @Body ForgotPasswordParameters parameters);

		@DELETE("api/app/v1/readers/{app_id}/signout")
		Call<ResponseBody> userSignOut(@Path("app_id") String appID);

		@POST("api/app/v1/readers/{app_id}/{user_email}/{user_token}/resend_confirmation_email")
		Call<ResponseBody> userResendConfirm(@Path("app_id") String appID, @Path("user_email") String userEmail,
			@Path("user_token") String userToken);

		@GET("api/app/v1/readers/{app_id}/{user_email}/{user_token}")
		Call<ResponseBody> userProfile(@Path("app_id") String appID, @Path("user_email") String userEmail,
			@Path("user_token") String userToken);

		@PUT("api/app/v1/readers/{app_id}/{user_email}/{user_token}")
		Call<ResponseBody> userUpdate(@Path("app_id") String appID, @Path("user_email") String userEmail,
			@Path("user_token") String userToken, @Body ProfileParameters profile);

		@POST("api/app/v1/readers/{app_id}/{user_email}/{user_token}/coupon")
		Call<ResponseBody> userRedeem(@Path("app_id") String appID, @Path("user_email") String userEmail,
			@Path("user_token") String userToken, @Body RedeemParameters profile);

		/**
		 * The only endpoint outside the api/app/v1 prefix. The QueryMap entries are appended as
		 * query parameters.
		 */
		@GET("manifest/{app_id}/{user_id}")
		Call<ResponseBody> appManifest(@Path("app_id") String appID, @Path("user_id") String userId, @QueryMap Map<String, String> options);

		/**
		 * Unlike the others, this call returns a typed body. The Gson converter produces it,
		 * because the scalars converter does not accept FetchPurchasesResponse.
		 */
		@GET("api/app/v1/android/purchases/{app_id}/{user_id}")
		Call<FetchPurchasesResponse> purchasesFetch(@Path("app_id") String appID, @Path("user_id") String userId);

		@POST("api/app/v1/android/verify_multi/{app_id}/{user_id}")
		Call<ResponseBody> purchasesVerification(@Path("app_id") String appID, @Path("user_id") String userId,
												 @Body PurchasesVerificationPayload purchasesVerificationPayload);

		/**
		 * The scalars converter is registered first, so the String body is sent verbatim rather
		 * than being quoted as a JSON string by Gson. The header labels that text as JSON.
		 */
		@Headers("Content-Type: application/json")
		@POST("api/app/v1/logs/{app_id}/{user_id}")
		Call<ResponseBody> sendLogs(@Path("app_id") String appID, @Path("user_id") String userId,
			@Body String jsonLogs);
	}
	//*************************************************************************************************
	public static NetworkManager getInstance() {
		return ourInstance;
	}

	public NetworkManager() {
		// Builds the service during construction, so every method below can use apiService without
		// a null check.
		this.apiService = this.getClient().create(ApiInterface.class);
	}
	//*************************************************************************************************
	/** ClientObject */
	private Retrofit getClient() {

		if (retrofit == null) {

			// Connects and writes time out after 5 seconds, and reads after 10 seconds.
			int connectTimeout = 5;
			int writeTimeout = connectTimeout;
			int readTimeout = connectTimeout * 2;

			OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(connectTimeout, TimeUnit.SECONDS)
				.writeTimeout(writeTimeout, TimeUnit.SECONDS)
				.readTimeout(readTimeout, TimeUnit.SECONDS)
				.build();

			// Converter order matters because Retrofit uses the first factory that accepts a type.
			// Strings go through scalars and model classes go through Gson, while ResponseBody is
			// handled by Retrofit's built-in converter.
			retrofit = new Retrofit.Builder()
				.baseUrl(BASE_URL)
				.client(client)
				.addConverterFactory(ScalarsConverterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		}
		return retrofit;
	}

	//*************************************************************************************************

	/** methods */
	public void userSignIn(LoginParameters parameters, NetworkManagerCallback networkManagerCallback) {
		// Like the other wrappers below, this reads the app id from AppConfiguration at call time
		// and returns at once. The result arrives later through the callback.
		enqueueHandler(this.apiService.userSignIn(AppConfiguration.appID(), parameters), networkManagerCallback);
	}

	public void userSignInWithSocial(LoginSocialParameters parameters, NetworkManagerCallback networkManagerCallback) {
		enqueueHandler(this.apiService.userSignInWithSocial(AppConfiguration.appID(), parameters), networkManagerCallback);
	}

	public void userSignUp(SignupParameters parameters, NetworkManagerCallback networkManagerCallback) {
		enqueueHandler(this.apiService.userSignUp(AppConfiguration.appID(), parameters), networkManagerCallback);
	}

	public void userResendConfirm(String userEmail, String userToken, NetworkManagerCallback networkManagerCallback) {
		enqueueHandler(this.apiService.userResendConfirm(AppConfiguration.appID(), userEmail, userToken), networkManagerCallback);
	}

	public void userSignOut(NetworkManagerCallback networkManagerCallback) {
		enqueueHandler(this.apiService.userSignOut(AppConfiguration.appID()), networkManagerCallback);
	}

	public void userForgotPassword(ForgotPasswordParameters parameters, final NetworkManagerCallback networkManagerCallback) {

		// Any HTTP reply, whether its status is success or error, gives the callback an empty
		// JSONObject without reading the body. Only transport failures reach
		// onNetworkManagerFailure.
		this.apiService.userForgotPassword(AppConfiguration.appID(), parameters).enqueue(new Callback<ResponseBody>() {
			@Override public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				networkManagerCallback.onNetworkManagerResponse(new JSONObject());
			}
			@Override public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
				onFailureHandler(t, networkManagerCallback);
			}
		});
	}

	public void userUpdate(ProfileParameters parameters, NetworkManagerCallback networkManagerCallback) {
		// The email and token inside parameters also address the request path, so they must be set
		// even when they are not changing.
		enqueueHandler(this.apiService.userUpdate(AppConfiguration.appID(), parameters.email, parameters.token, parameters), networkManagerCallback);
	}

	public void userProfile(String userEmail, String userToken, NetworkManagerCallback networkManagerCallback) {
		enqueueHandler(this.apiService.userProfile(AppConfiguration.appID(), userEmail, userToken), networkManagerCallback);
	}

	public void userRedeem(RedeemParameters parameters, String userEmail, String userToken, NetworkManagerCallback networkManagerCallback) {
		enqueueHandler(this.apiService.userRedeem(AppConfiguration.appID(), userEmail, userToken, parameters), networkManagerCallback);
	}

	public void sendLogs(String jsonLogs, NetworkManagerCallback networkManagerCallback) {
		// The log text is forwarded as given. Nothing here checks that it is valid JSON.
		enqueueHandler(this.apiService.sendLogs(AppConfiguration.appID(), AppConfiguration.getUserId(), jsonLogs), networkManagerCallback);
	}

	/**
	 * Retrieve and process bundle for current app.
	 * @param networkManagerCallback callback
	 */
	public void appBundle(NetworkManagerCallback networkManagerCallback) {
		enqueueHandler(this.apiService.appBundle(AppConfiguration.appID()), networkManagerCallback);
	}

	/**
	 * Retrieve and process bundle for the given pin.
	 * @param networkManagerCallback callback
	 */
	public void appBundleForAuth(String pin, NetworkManagerCallback networkManagerCallback) {
		// The only request that carries no app id: the pin alone selects the bundle.
		enqueueHandler(this.apiService.appBundleForAuth(pin), networkManagerCallback);
	}

	/**
	 * Retrieve and process manifest for current app and user.
	 * @param networkManagerCallback callback
	 */
	public void appManifest(Map<String, String> options, NetworkManagerCallback networkManagerCallback) {
		enqueueHandler(this.apiService.appManifest(AppConfiguration.appID(), AppConfiguration.getUserId(), options), networkManagerCallback);
	}

	public void purchaseFetch(final PurchasesCallback networkManagerCallback) {
		this.apiService.purchasesFetch(AppConfiguration.appID(), AppConfiguration.getUserId()).enqueue(new Callback<FetchPurchasesResponse>() {
			@Override
			public void onResponse(@NonNull Call<FetchPurchasesResponse> call, @NonNull Response<FetchPurchasesResponse> response) {
				// A successful reply hands over the Gson-built body, which Retrofit leaves null
				// for a 204 or 205 status.
				if (response.isSuccessful())
					networkManagerCallback.onPurchasesFetchResponse(response.body());
				else
					try {
						// The error body's text becomes the Throwable message. If reading it
						// throws, the exception is only printed and the callback is not called at
						// all.
						networkManagerCallback.onPurchasesFetchFailure(new Throwable(response.errorBody().string()));
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onFailure(@NonNull Call<FetchPurchasesResponse> call, @NonNull Throwable t) {
				networkManagerCallback.onPurchasesFetchFailure(t);
			}
		});
	}


	/**
	 * Success is reported without data, because the reply body is never read. Error statuses are
	 * handled as in purchaseFetch.
	 */
	public void purchaseVerification(PurchasesVerificationPayload purchasesVerificationPayload, final PurchaseVerificationCallback purchaseVerificationCallback) {
		this.apiService.purchasesVerification(AppConfiguration.appID(), AppConfiguration.getUserId(), purchasesVerificationPayload).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				if (response.isSuccessful())
					purchaseVerificationCallback.onPurchasesVerificationResponse();
				else
					try {
						purchaseVerificationCallback.onPurchasesVerificationFailure(new Throwable(response.errorBody().string()));
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			@Override
			public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
				purchaseVerificationCallback.onPurchasesVerificationFailure(t);
			}
		});
	}

	/**
	 * Shared path for the raw-body endpoints. Replies go to onResponseHandler and transport errors
	 * go to onFailureHandler, on Retrofit's callback thread, which on Android is the main thread.
	 */
	private void enqueueHandler(Call<ResponseBody> call, final NetworkManagerCallback networkManagerCallback) {
		call.enqueue(new Callback<ResponseBody>() {
			@Override public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				onResponseHandler(response, networkManagerCallback);
			}
			@Override public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
				onFailureHandler(t, networkManagerCallback);
			}
		});
	}

	private void onResponseHandler(Response<ResponseBody> response, NetworkManagerCallback networkManagerCallback) {
		// A null response calls neither callback.
		if (response != null) {
			if (response.isSuccessful()) {
				try {
					ResponseBody responseBody = response.body();
					// The body is read exactly once, because ResponseBody.string consumes the
					// stream.
					String result = responseBody != null ? responseBody.string() : null;
					// An absent body or a bare unsigned integer becomes "{}", so the callback still
					// gets a JSONObject; any other reply that is no JSON object or array goes to the
					// failure callback.
					if (result == null || StringUtil.isNumeric(result)) {
						result = "{}";
					}
					// nextValue looks only at the first value to pick the type, and the matching
					// constructor then reparses the whole text. For example, "[1,2]" gives a
					// JSONArray and "42" gives an empty JSONObject. "-1" is not numeric to jsoup,
					// so it tokenizes as a number and new JSONObject throws, while an empty string
					// already fails in nextValue.
					Object json = new JSONTokener(result).nextValue();
					if (json instanceof JSONArray) {
						networkManagerCallback.onNetworkManagerResponse(new JSONArray(result));
					} else {
						networkManagerCallback.onNetworkManagerResponse(new JSONObject(result));
					}
				} catch (JSONException | IOException e) {
					e.printStackTrace();
					networkManagerCallback.onNetworkManagerFailure(e);
				}
			} else {
				try {
					ResponseBody errorBody = response.errorBody();
					// Without an error body, the fallback text becomes the message, so the
					// callback still receives a Throwable with a non-empty message.
					String errorMessage = errorBody != null ?  errorBody.string() : "{'error':''}";
					networkManagerCallback.onNetworkManagerFailure(new Throwable(errorMessage));
				} catch (IOException e) {
					e.printStackTrace();
					networkManagerCallback.onNetworkManagerFailure(e);
				}
			}
		}
	}

	private void onFailureHandler(Throwable throwable, NetworkManagerCallback networkManagerCallback) {
		// Passes the transport error through unchanged.
		networkManagerCallback.onNetworkManagerFailure(throwable);
	}
}
