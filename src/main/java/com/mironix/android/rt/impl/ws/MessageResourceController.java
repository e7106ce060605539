/*
 * Keeps the message resource list (text keys) for a project. loadTextkeys reads an encrypted copy
 * bundled on the classpath and an encrypted copy saved on the SD card, and returns whichever is
 * newer. When online and the saved file is old enough, updateTextkeyList posts the current data
 * checksum to the server, and requestExecuted encrypts and saves the reply. Both copies share one
 * file name derived from the project secret and the prefix, and load and update errors are logged
 * instead of thrown.
 */
package com.mironix.android.rt.impl.ws;

import android.content.Context;

import com.mironix.android.api.MironixActivity;
import com.mironix.android.rt.impl.LogUtil;
import com.mironix.android.rt.impl.config.WSUrl;
import com.mironix.android.rt.impl.model.MessageResourceList;
import com.mironix.android.rt.impl.model.ProjectBO;
import com.mironix.android.rt.impl.tasks.HTTPControllerRequestTask;
import com.mironix.android.rt.impl.tasks.IOnControllerRequestExecuted;
import com.mironix.android.rt.impl.util.AndroidSDKUtil;
import com.mironix.android.rt.impl.util.CryptoTool;
import com.mironix.android.rt.impl.util.FileManager;
import com.mironix.android.rt.impl.util.JsonParser;
import com.mironix.android.rt.impl.ws.model.TextKeyReq;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.client.methods.HttpPost;

public class MessageResourceController<T extends MironixActivity> extends
		AbstractController implements IOnControllerRequestExecuted {

	private static MessageResourceController instance;
	private static final String PREFIX = "messageResource";
	private static final String DEFAULT_FILENAME = "msgcfg";

	private MessageResourceController(String projectSecret) {
		super(projectSecret);
	}

	/**
	 * Unlike the inherited generateFilename, this caches the first nine MD5 hex characters of
	 * PREFIX plus secret in fileName. The fallback "messageResourcemsgcfg" is returned but not
	 * cached, so hashing is retried next time. Once a name is cached, a later setProjectSecret
	 * does not change it.
	 */
	private String generateFileName() {
		if (fileName == null || fileName.isEmpty()) {
			String generatedFileName;
			try {
				generatedFileName = CryptoTool.stringToMD5(
						String.valueOf(PREFIX + projectSecret)).substring(0, 9);
			} catch (Exception e) {
				generatedFileName = String.valueOf(PREFIX + DEFAULT_FILENAME);
				return generatedFileName;
			}

			fileName = generatedFileName;
		}

		return fileName;
	}

	/**
	 * The first call creates the single instance; later calls replace its secret.
	 */
	public static MessageResourceController getInstance(long timeoutMillisecons,
			String projectSecret) {
		if (instance == null) {
			instance = new MessageResourceController<MironixActivity>(
					projectSecret);
		} else {
			instance.setProjectSecret(projectSecret);
		}

		return instance;
	}

	private MessageResourceList loadTextkeysFromJar() {

		MessageResourceList projectBO = null;
		BufferedReader in = null;
		InputStreamReader inputStreamReader = null;

		try {

			inputStreamReader = new InputStreamReader(getClass()
					.getResourceAsStream("/config/" + generateFileName()),
					Charset.forName("UTF-8"));
			in = new BufferedReader(inputStreamReader);

			StringBuilder stringBuilder = new StringBuilder();
			String serializedProjectBO = null;

			String currentLine = null;
			while ((currentLine = in.readLine()) != null) {

				stringBuilder.append(currentLine);
			}

			serializedProjectBO = stringBuilder.toString();
			projectBO = JsonParser.deserializeMessageResourceList(CryptoTool
					.decrypt(projectSecret, serializedProjectBO));

		} catch (Exception e) {
			LogUtil.logD(ProjectConfigController.class,
					"Loading Project from jar failed:", e);
		} finally {
			// Each reader is closed separately, and a failure to close is only logged.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.logD(ProjectConfigController.class,
							"Closing Buffered Reader after loading project from jar failed: ",
							e);
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					LogUtil.logD(ProjectConfigController.class,
							"Closing inputStream Reader after loading project from jar failed: ",
							e);
				}
			}
		}

		return projectBO;

	}

	public boolean deleteMessageResources(Context context) {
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
	 * Returns the SD-card list only when it parses and is newer than the bundled one, for example
	 * creation dates 200 against 100. Equal dates or an unreadable card copy fall back to the
	 * bundled list, which may itself be null.
	 */
	public MessageResourceList loadTextkeys(Context context) {

		MessageResourceList messageResourceList = null;
		MessageResourceList projectBOfromJar = null;
		String json = null;

		try {
			projectBOfromJar = loadTextkeysFromJar();
			try {
				json = FileManager.readFromSdCard(context, generateFileName(),
						Charset.forName("UTF-8"));
			} catch (Exception e) {
				LogUtil.logD(
						MessageResourceController.class,
						"Could not read MessageResourceList JSON from SD card("
								+ generateFileName() + ")", e);
			}

			if (json != null && !json.isEmpty()) {
				try {
					// The card copy is stored encrypted with projectSecret; if decryption or
					// parsing throws, the card copy is ignored.
					json = CryptoTool.decrypt(projectSecret, json);
					messageResourceList = JsonParser
							.deserializeMessageResourceList(json);
				} catch (Exception e) {
					LogUtil.logD(MessageResourceController.class,
							"Could not load deserialize MessageResourceList", e);
				}
			}

			// the stored list wins if it is newer than the bundled one or nothing is bundled
			if (messageResourceList != null
					&& (projectBOfromJar == null || messageResourceList.getCreationDate() > projectBOfromJar
							.getCreationDate())) {
				return messageResourceList;
			} else {
				return projectBOfromJar;
			}

		} catch (Exception e) {
			LogUtil.logD(this, "Loading project config from sdcard failed: ", e);
		}
		return null;
	}

	/**
	 * Saves a non-empty response, encrypted with projectSecret, under the name given as the third
	 * argument; a null or empty reply leaves the stored file untouched.
	 */
	@Override
	public <T extends Context> void requestExecuted(T context, String response,
			String filename) {
		try {
			if (response != null && !response.isEmpty()) {
				FileManager.saveToSdCard(context, filename,
						CryptoTool.encrypt(projectSecret, response),
						Charset.forName("UTF-8"));
				LogUtil.logD(this, "MessageResources updated");
			}
		} catch (Exception e) {
			LogUtil.logD(this, "Storing project config file to sdcard failed: ",
					e);
		}
	}

	public void updateTextkeyList(T activity, Long timeoutMillisecons,
			String secret) {
		try {
			// Skips the update when offline or while FileManager does not report the stored file
			// older than 24L*60L*60L*1000L = 86,400,000 ms, one day.
			if (!AndroidSDKUtil.networkConnectionActive(activity)
					|| !FileManager.fileTimestampOlderThan(activity,
							generateFileName(), 24L * 60L * 60L * 1000L)) {
				return;
			}

			// The project comes from ProjectConfigController under the passed secret, not this
			// controller's projectSecret.
			ProjectBO projectBO = ProjectConfigController.getInstance(secret)
					.getProjectBO(activity);

			// If no list can be loaded, getDatachecksum below throws and the outer catch logs it,
			// so no request is sent.
			MessageResourceList messageListBO = this
					.loadTextkeys(activity);

			TextKeyReq textKeyReq = new TextKeyReq();
			String requestString = String.valueOf(projectBO.getId())
					+ messageListBO.getDatachecksum();
			textKeyReq.setDatachecksum(messageListBO
					.getDatachecksum());
			// Signed with projectSecret over the project id and the list's data checksum, with no
			// purchase id or TAN.
			textKeyReq.setChecksum(CryptoTool.calcAccessToken(projectSecret,
					projectBO.getId(), textKeyReq.getDatachecksum(), null, null));
			textKeyReq.setProjectid(projectBO.getId());

			HttpPost post = createHttpPost(WSUrl.getTextKeyUrl(),
					JsonParser.serializeTextKeyReq(textKeyReq));

			// The task gets the cached file name and the explicit timeout rather than one from a
			// session.
			HTTPControllerRequestTask mtkRequestTask = new HTTPControllerRequestTask(
					activity, this, generateFileName(), true, null, 
					timeoutMillisecons);

			runningTasks.add(mtkRequestTask);
			LogUtil.logD(this, "Updating Message Resources in HttpPostRequestTask"
					+ mtkRequestTask.toString());
			mtkRequestTask.execute(post);
		} catch (Exception e) {
			LogUtil.logD(this, "Updating Message Resources failed: ", e);
		}
	}
}
