/*
 * Retrofit interface to a GitLab v4 REST API that returns RxJava 1 Observables. It searches or
 * lists projects owned by the authenticated user, lists a project's open merge requests, and
 * fetches raw files from a branch's job artifacts. Every path starts with API_URL.
 */
package com.ixvono.gesicamobile.gitlab;

import com.ixvono.gesicamobile.gitlab.model.MergeRequest;
import com.ixvono.gesicamobile.gitlab.model.Project;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface GitLabApi {
	String API_URL = "/api/v4";

	@GET(API_URL + "/projects?owned=true&search=gesica_mobile")
	Observable<List<Project>> getGesicaMobile();

	@GET(API_URL + "/projects?owned=true")
	Observable<List<Project>> getProjects();

	@GET(API_URL + "/projects/{id}")
	Observable<Project> getProject(@Path("id") int id);

	@GET(API_URL + "/projects/{id}/merge_requests?state=opened")
	Observable<List<MergeRequest>> getMergeRequestsForProject(@Path("id") int projectId);

	/**
	 * The body is wrapped in a Response so the caller can see the HTTP status; the job query
	 * chooses which job's artifacts are read.
	 */
	@GET(API_URL + "/projects/{id}/jobs/artifacts/{branch}/raw/build_time.json")
	Observable<Response<ResponseBody>> getBuildTime(@Path("id") int projectId, @Path("branch") String branch, @Query("job") String job);

	@Streaming
	@GET(API_URL + "/projects/{id}/jobs/artifacts/{source_branch}/raw/app/build/outputs/apk/{apk}")
	Observable<Response<ResponseBody>> downloadApk(@Path("id") int projectId, @Path("source_branch") String branch, @Path("apk") String apk, @Query("job") String job);
}
