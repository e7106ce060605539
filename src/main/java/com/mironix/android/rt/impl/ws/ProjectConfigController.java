/*
 * Picks a project configuration from two encrypted sources: a classpath resource under /config/
 * and a stored file read through FileManager. Each is decrypted with the current project secret,
 * deserialized to ProjectBO, and getProjectBO returns whichever has the later creation date.
 * updateProjectConfig posts the current config's id and data checksum to the project-config URL,
 * but only when the network is up and the stored file is older than a day. The response comes back
 * through requestExecuted, which encrypts it and saves it under the same generated filename, so
 * later loads read it.
 */
package com.mironix.android.rt.impl.ws;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.config.WSUrl;
import com.mironix.android.rt.impl.error.exception.InvalidConfigurationException;
import com.mironix.android.rt.impl.model.ProjectBO;
import com.mironix.android.rt.impl.tasks.HTTPControllerRequestTask;
import com.mironix.android.rt.impl.tasks.IOnControllerRequestExecuted;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.CryptoTool;
import com.mironix.android.rt.impl.util.FileManager;
import com.mironix.android.rt.impl.util.JsonParser;
import com.mironix.android.rt.impl.ws.model.ProjectReq;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class ProjectConfigController<T extends MironixActivity> extends AbstractController implements IOnControllerRequestExecuted {

    private static final String DEFAULT_FILENAME = "prjcfg";

    private static final String PREFIX = "projectConfig";

    /**
     * Created on the first getInstance call and then reused; later calls only replace the secret,
     * so the secret passed last is used for all following decrypts, encrypts and tokens.
     */
    private static ProjectConfigController instance;

    private ProjectConfigController(String projectSecret) {
        super(projectSecret);
    }

    public static ProjectConfigController getInstance(String projectSecret) {
        if (instance == null) {
            instance = new ProjectConfigController(projectSecret);
        } else {
            instance.setProjectSecret(projectSecret);
        }
        return instance;
    }

    /**
     * Loads the default Mironix project configuration that is bundled below
     * /config/ in the jar.
     * 
     * @return configuration or <code>null</code>
     */
    private ProjectBO loadProjectConfigFromJar() {
        // Every failure is caught, logged and leaves config null: a missing resource
        // (getResourceAsStream yields null and the InputStreamReader constructor throws), a
        // decrypt error or a parse error.
        ProjectBO config = null;
        InputStream inputStream;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStream = getClass().getResourceAsStream("/config/" + generateFilename());
            inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
            reader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine strips line terminators and nothing is added back, so the decrypted text
            // comes from the resource with all its line breaks removed.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            config = JsonParser.deserializeProjectBO(CryptoTool.decrypt(projectSecret, stringBuilder.toString()));

        } catch (Exception e) {
            LogUtil.logD(ProjectConfigController.class, "Loading Project from jar failed:", e);
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader under it, so the second
            // close below has no further effect beyond its own null check.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.logD(ProjectConfigController.class, "Closing Buffered Reader after loading project from jar failed: ", e);
                }
            if (inputStreamReader != null)
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    LogUtil.logD(ProjectConfigController.class, "Closing inputStream Reader after loading project from jar failed: ", e);
                }
        }
        return config;
    }

    private ProjectBO loadProjectConfigFromSDCard(Context context) {
        ProjectBO config = null;
        try {
            // Decryption runs before the null/empty check. A missing or unreadable file therefore
            // ends either in the catch or in an empty result, and both give null.
            String json = CryptoTool.decrypt(projectSecret, FileManager.readFromSdCard(context, generateFilename(), Charset.forName("UTF-8")));
            if (json != null && !json.isEmpty()) {
                config = JsonParser.deserializeProjectBO(json);
            }
        } catch (Exception e) {
            LogUtil.logD(this, "Loading project config from sdcard failed: ", e);
        }
        return config;
    }

    /**
     * Removes only the stored copy; the bundled resource remains, so getProjectBO afterwards falls
     * back to the jar config.
     */
    public boolean deleteProjectConfig(Context context) {
        return FileManager.deleteFile(context, generateFilename());
    }

    @Override
    protected String getDefaultFilename() {
        return DEFAULT_FILENAME;
    }

    @Override
    protected String getFilePrefix() {
        return PREFIX;
    }

    /**
     * Both sources are loaded on every call. Example: jar date 100, stored date 150 gives the
     * stored config; stored date 100 gives the jar config, because ties go to the jar. If both
     * fail, the result is null.
     */
    public ProjectBO getProjectBO(Context context) {
        ProjectBO fromSD = loadProjectConfigFromSDCard(context);
        ProjectBO fromJar = loadProjectConfigFromJar();
        if (fromJar == null) {
            return fromSD;
        }
        if (fromSD == null || fromSD.getCreationDate() <= fromJar.getCreationDate()) {
            return fromJar;
        } else {
            return fromSD;
        }
    }

    /**
     * Supplies {@link HTTPControllerRequestTask} with information what to do
     * when response of Project Config update returns.
     */
    @Override
    public <T extends Context> void requestExecuted(T context, String requestResponse, String filename) {
        // A null response writes nothing. The filename is the generateFilename() value that
        // updateProjectConfig handed to the task, which is the same name
        // loadProjectConfigFromSDCard reads. The response is encrypted with the same secret that
        // loading later decrypts with.
        if (requestResponse != null) {
            try {
                if (!requestResponse.isEmpty()) {
                    String encrypted = CryptoTool.encrypt(projectSecret, requestResponse);
                    FileManager.saveToSdCard(context, filename, encrypted, Charset.forName("UTF-8"));
                    LogUtil.logD(this, "Project config updated");
                } else {
                    // empty json response, there are no changes since saved
                    // configuration
                    LogUtil.logD(this, "Project config update sucessfull, but no changes supplied");
                }
            } catch (Exception e) {
                LogUtil.logD(this, "Storing project config file to sdcard failed: ", e);
            }
        }
    }

    /**
     * Checks if project config has to be download and does so if necessary.
     * 
     * @throws InvalidConfigurationException
     *             if no project config could be loaded
     */
    public void updateProjectConfig(T activity, Long timeoutMsec) throws InvalidConfigurationException {
        try {
            // With no network this returns quietly and throws nothing, even when no configuration
            // exists at all.
            if (!AndroidSDKUtil.networkConnectionActive(activity)) {
                return;
            }

            // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. An empty "no changes" response saves
            // nothing, so the stored file's age is not reset by it.
            if (!FileManager.fileTimestampOlderThan(activity, generateFilename(), 1000L * 60 * 60 * 24)) {
                // stored config was updated within the last day
                return;
            }

            // Download updated project config
            ProjectBO currentConfig = loadProjectConfigFromSDCard(activity);
            // The stored copy is preferred over the jar here, with no date comparison as in
            // getProjectBO. This is the only place that throws InvalidConfigurationException, and
            // the catch below rethrows it while only logging other exceptions.
            if (currentConfig == null) {
                currentConfig = loadProjectConfigFromJar();
                if (currentConfig == null) {
                    throw new InvalidConfigurationException("Could not load project specific data");
                }
            }
            ProjectReq projectReq = new ProjectReq();
            projectReq.setProjectid(currentConfig.getId());
            // The data checksum is sent both as given and folded, with the secret and project id,
            // into the access token; the last two token arguments are null.
            projectReq.setChecksum(CryptoTool.calcAccessToken(projectSecret, currentConfig.getId(), currentConfig.getDatachecksum(), null, null));
            projectReq.setDatachecksum(currentConfig.getDatachecksum());
            final HttpPost post = createHttpPost(WSUrl.getProjectConfigUrl(), JsonParser.serializeProjectReq(projectReq));

            // This controller is passed as callback together with the generated filename, which
            // requestExecuted later receives as the place to store the response.
            HTTPControllerRequestTask task = new HTTPControllerRequestTask(activity, this, generateFilename(), true, null, timeoutMsec);
            // Tracked in the inherited runningTasks collection along with tasks of other
            // controllers.
            runningTasks.add(task);
            LogUtil.logD(this, "Updating Project Config in HttpPostRequestTask" + task.toString());
            task.execute(new HttpUriRequest[]{post});

        } catch (InvalidConfigurationException e) {
            throw e;
        } catch (Exception e) {
            LogUtil.logD(this, "Updating Project Config failed: ", e);
        }
    }
}
