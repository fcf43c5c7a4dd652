/*
 * Talks to a GitLab API to find the project whose path is gesica_mobile, list its merge requests,
 * read a build timestamp and download a built APK into the public Downloads folder. initGitLabApi
 * must run before any other method, since every call goes through the gitLabApi it sets. Each
 * public method except the id-based downloadApk starts from the project lookup and chains the
 * project id into a further request. Network work is subscribed on the io scheduler and results
 * are observed on the Android main thread.
 */
package com.ixvono.gesicamobile.data.remote.gitlab;

import android.os.Environment;

import com.ixvono.gesicamobile.gitlab.GitLabApi;
import com.ixvono.gesicamobile.gitlab.GitLabApiClient;
import com.ixvono.gesicamobile.gitlab.model.MergeRequest;
import com.ixvono.gesicamobile.gitlab.model.Project;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AbsGitlabClient {

    /**
     * Ties each build flavour to the APK file name, the CI job that produces it and the branch it
     * is fetched from; the branch constant carries no branch name.
     */
    public enum Configuration {
        branch("app-debug.apk", "build", null),
        develop("app-debug.apk", "buildDevelop", "develop"),
        integration("app-integ.apk", "buildInteg", "develop"),
        hotfix("app-hotfix.apk", "buildHotfix", "hotfix"),
        master("app-release.apk", "buildRelease", "master");

        private final String apkName, job, branchName;

        Configuration(String apkName, String job, String branchName) {
            this.apkName = apkName;
            this.job = job;
            this.branchName = branchName;
        }

        public String getApk() {
            return apkName;
        }

        public String getJob() {
            return job;
        }

        public String getBranchName() {
            return branchName;
        }

        /**
         * Only master and develop source branches map to their own constants; every other branch
         * falls back to branch, so integration and hotfix are never returned here.
         */
        public static Configuration fromMR(MergeRequest mergeRequest) {
            switch (mergeRequest.getSourceBranch()) {
                case "master":
                    return master;
                case "develop":
                    return develop;
                default:
                    return branch;
            }
        }

        /**
         * Unknown build types fall back to develop; a null buildType throws a NullPointerException
         * from the string switch.
         */
        public static Configuration fromBuildType(String buildType) {
            switch (buildType) {
                case "release":
                    return master;
                case "integ":
                    return integration;
                case "hotfix":
                    return hotfix;
                default:
                    return develop;
            }
        }
    }

    private static final String GESICA_MOBILE_PATH = "gesica_mobile";
    private GitLabApi gitLabApi;

    public void initGitLabApi(String access_token) {
        gitLabApi = GitLabApiClient.getGitLabApi(access_token);
    }

    public Observable<List<MergeRequest>> getMergeRequests() {
        return getGesicaMobile()
                .flatMap(project ->
                        gitLabApi
                                .getMergeRequestsForProject(project.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()));
    }

    public Observable<File> downloadApk(int projectId, String branchName, Configuration configuration) {
        return gitLabApi
                .downloadApk(projectId, branchName, configuration.getApk(), configuration.getJob())
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    if (response.isSuccessful()) {
                        if (404 == response.code()) {
                            return Observable.error(new Throwable("APK not found"));
                        }
                        // The APK is always written to gm.apk in Downloads, replacing any earlier
                        // file, and the sink is closed even when writing fails.
                        try {
                            File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile(), "gm.apk");
                            BufferedSink buffer = Okio.buffer(Okio.sink(apkFile));
                            try {
                                buffer.writeAll(response.body().source());
                            } finally {
                                buffer.close();
                            }
                            return Observable.just(apkFile);
                        } catch (IOException e) {
                            return Observable.error(new Throwable("Error on saving APK"));
                        }
                    }
                    return Observable.error(new Throwable("Error on download APK."));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.error(new Throwable("Error on download APK.")));
    }

    public Observable<Long> getBuildTime(Configuration configuration) {
        return getGesicaMobile()
                .flatMap(project ->
                        gitLabApi
                                .getBuildTime(project.getId(), configuration.getBranchName(), configuration.getJob())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()))
                .flatMap(response -> {
                    try {
                        String jsonData = response.body().string();
                        return Observable.just(new JSONObject(jsonData).getLong("build_time"));
                    } catch (Exception e) {
                        return Observable.error(new Throwable("Error on build_time.json"));
                    }
                });
    }

    /**
     * Resolves the project id first, then downloads from the configuration's own branch name.
     */
    public Observable<File> downloadApk(Configuration configuration) {
        return getGesicaMobile()
                .flatMap(project -> downloadApk(project.getId(), configuration.getBranchName(), configuration));
    }

    private Observable<Project> getGesicaMobile() {
        return gitLabApi.getGesicaMobile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Observable::from)
                .filter(project -> project.getPath().equals(GESICA_MOBILE_PATH));
    }

}
