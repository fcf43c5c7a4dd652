package com.ixvono.gesicamobile.gitlab;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the GitLab API service. The models are read with Gson (they carry SerializedName), and a
 * non-empty access token goes in the PRIVATE-TOKEN header of every request.
 */
public class GitLabApiClient {

	/**
	 * GitLabApi paths start with a slash, so only the host of this URL is used. The
	 * "gesica.server" property points it at another host.
	 */
	private static final String BASE_URL = "https://gitlab.vendor.example";

	public static GitLabApi getGitLabApi(String accessToken) {
		OkHttpClient.Builder client = new OkHttpClient.Builder();
		if (accessToken != null && !accessToken.isEmpty()) {
			client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
					.header("PRIVATE-TOKEN", accessToken)
					.build()));
		}

		return new Retrofit.Builder()
				.client(client.build())
				.baseUrl(System.getProperty("gesica.server", BASE_URL))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.build()
				.create(GitLabApi.class);
	}
}
