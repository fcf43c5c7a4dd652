/*
 * Concrete GitLab client whose constructor initialises the API with TOKEN.
 */
package com.ixvono.gesicamobile.data.remote.gitlab;

public class GitlabClient extends AbsGitlabClient {

    public static final String TOKEN = "";

    public GitlabClient() {
        initGitLabApi(TOKEN);
    }
}
