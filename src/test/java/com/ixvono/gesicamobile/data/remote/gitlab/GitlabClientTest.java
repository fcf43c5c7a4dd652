package com.ixvono.gesicamobile.data.remote.gitlab;

import static com.ixvono.gesicamobile.StandInBackEnd.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.ixvono.gesicamobile.StandInBackEnd;
import com.ixvono.gesicamobile.gitlab.model.MergeRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The developer screen's APK install from a merge request (ConfigPresenter), against the stand-in GitLab. */
@RunWith(RobolectricTestRunner.class)
public class GitlabClientTest {

    @Test
    public void listsOpenedMergeRequestsThenDownloadsTheBranchApk() throws Exception {
        StandInBackEnd.start();
        // The public Downloads folder is created before any download, since Robolectric's storage
        // starts without it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        GitlabClient client = new GitlabClient();

        List<String> branches = new ArrayList<>();
        for (MergeRequest mr : await(client.getMergeRequests()).get(0)) branches.add(mr.getSourceBranch());
        assertEquals(List.of("develop", "feature-checkpoints"), branches);

        File apk = await(client.downloadApk(12, "develop", AbsGitlabClient.Configuration.develop)).get(0);
        assertEquals("gm.apk", apk.getName());
        assertEquals("stand-in APK bytes for branch develop\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // a branch without a build artifact
        try {
            await(client.downloadApk(12, "feature-checkpoints", AbsGitlabClient.Configuration.branch));
            fail();
        } catch (RuntimeException e) {
            // await wraps an error that is not a RuntimeException, so the message is read from the
            // cause when there is one.
            assertEquals("Error on download APK.", e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }
    }
}
