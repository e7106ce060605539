package com.alnevio;

import static com.alnevio.SocialTestSupport.find;
import static com.alnevio.SocialTestSupport.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alnevio.activity.SocialActivity;
import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.OnFileMessageListener;
import com.alnevio.correspondence.interfaces.OnMessageListener;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.DownloadRecord;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.GoodsType;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.EmojiUtils;
import com.alnevio.online.utils.FileUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.widget.ChatBottomLayout;
import com.alnevio.online.widget.ChatItemView;
import com.alnevio.online.widget.ChatMessageView;
import com.alnevio.online.widget.GraffitiView;
import com.alnevio.online.widget.MessageListView;
import com.alnevio.online.widget.PaintSettingsBar;
import com.alnevio.online.widget.SpannableTextView;
import com.alnevio.online.widget.ZoomImageView;
import com.alnevio.online.widget.adapter.ChatMessageAdapter;
import com.alnevio.online.widget.adapter.GraffitiAdapter;
import com.alnevio.server.SocialServer;
import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ZXIN.STMTYPE;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChatMediaTest {
    private SocialServer server;
    private UnityPlayerNativeActivity game;
    private ChatManager bob;
    private final List<String> bobGot = new ArrayList<String>();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anEmojiIsTypedAndSentAndAMagicFaceOfADownloadedPackGoesOutAsAGif() throws Exception {
        SocialActivity chat = chatWithBob(true);
        ChatBottomLayout bottom = first(chat.getWindow().getDecorView(), ChatBottomLayout.class);
        EditText input = bottom.getInputEditText();
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
        SocialTestSupport.idle();
        GridView page = shownPage(bottom);
        page.performItemClick(page.getChildAt(11), 11, 11);
        assertEquals("emoji_12", input.getText().toString());
        bottom.getSendButton().performClick();
        SocialTestSupport.waitFor(() -> bobGot.contains("text emoji_12"));
        // The row shows the picture in place of the name.
        int emojiWidth = ImageLoader.getInstance().loadDrawable(chat, StoragePaths.emojiDir + "emoji_12.png").getIntrinsicWidth();
        SpannableTextView sent = newestRow(chat).getSendText();
        sent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), 0);
        assertEquals(emojiWidth, sent.getMeasuredWidth() - sent.getCompoundPaddingLeft() - sent.getCompoundPaddingRight());

        // The pack's tab, then its face: sent at once as a magic face, shown as its GIF.
        ViewGroup tabs = (ViewGroup) find(bottom, HorizontalScrollView.class, View::isShown).getChildAt(0);
        tabs.getChildAt(1).performClick();
        SocialTestSupport.idle();
        GridView packPage = shownPage(bottom);
        packPage.performItemClick(packPage.getChildAt(0), 0, 0);
        SocialTestSupport.waitFor(() -> bobGot.toString().contains("face "));
        String face = bobGot.get(bobGot.size() - 1).substring(5);
        assertTrue(face, new GifDrawable(face).isRunning());
        SocialTestSupport.waitFor(() -> newestRow(chat).getSendBubbleImage().getDrawable() instanceof GifDrawable);
    }

    @Test
    public void aGalleryPictureIsConfirmedThenSentAsAFileAndAReceivedOneOpensFullScreen() throws Exception {
        SocialActivity chat = chatWithBob(false);
        Gallery.path = picture("photo.png").getPath();
        moreItem(chat, 0);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + Gallery.AUTHORITY + "/images/1")));

        // The confirm page shows the picture; its confirm button hands the path back.
        ShadowActivity.IntentForResult confirm = shadowOf(chat).getNextStartedActivityForResult();
        SocialActivity page = SocialTestSupport.next(chat, confirm.intent);
        ZoomImageView zoom = first(page.getWindow().getDecorView(), ZoomImageView.class);
        SocialTestSupport.waitFor(() -> zoom.getDrawable() instanceof BitmapDrawable);
        find(page.getWindow().getDecorView(), TextView.class, t -> t.isShown() && "确定".contentEquals(t.getText())).performClick();
        assertTrue(page.isFinishing());
        shadowOf(chat).receiveResult(confirm.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        SocialTestSupport.waitFor(() -> bobGot.contains("STREAMPIC") && bobGot.toString().contains("file "));
        assertTrue(new File(bobGot.get(bobGot.size() - 1).substring(5)).length() == new File(Gallery.path).length());
        SocialTestSupport.waitFor(() -> newestRow(chat).getSendBubbleImage().getDrawable() instanceof BitmapDrawable);

        // Bob's picture shows in the row; a tap opens it full screen.
        bob.sendFileMsg(Utils.createMsgID(SocialTestSupport.BOB), SocialTestSupport.ALICE, "", 0, picture("bob.png").getPath(),
                "", STMTYPE.STREAMPIC, 0, null);
        SocialTestSupport.waitFor(() -> newestRow(chat).getReceiveBubbleImage().getDrawable() instanceof BitmapDrawable);
        newestRow(chat).getReceiveBubbleImage().performClick();
        SocialActivity full = SocialTestSupport.next(chat, shadowOf(chat).getNextStartedActivity());
        ZoomImageView shown = first(full.getWindow().getDecorView(), ZoomImageView.class);
        SocialTestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aGraffitiIsDrawnAndComesBackToTheChatAsAPictureMessage() throws Exception {
        SocialActivity chat = chatWithBob(false);
        moreItem(chat, 1);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        SocialActivity page = SocialTestSupport.next(chat, started.intent);
        GraffitiView canvas = find(page.getWindow().getDecorView(), GraffitiView.class, View::isShown);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 60, 0));
        find(page.getWindow().getDecorView(), TextView.class, t -> t.isShown() && "发送".contentEquals(t.getText())).performClick();
        assertEquals(18, shadowOf(page).getResultCode());
        String path = shadowOf(page).getResultIntent().getStringExtra("graffiti_path");
        assertTrue(new File(path).length() > 0);
        shadowOf(chat).receiveResult(started.intent, 18, shadowOf(page).getResultIntent());
        SocialTestSupport.waitFor(() -> bobGot.contains("STREAMPIC") && bobGot.toString().contains("file "));
        SocialTestSupport.waitFor(() -> newestRow(chat).getSendBubbleImage().getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theGraffitiToolsPickAColourABrushSizeAndOfferABackgroundPicture() throws Exception {
        SocialActivity chat = chatWithBob(false);
        moreItem(chat, 1);
        SocialActivity page = SocialTestSupport.next(chat, shadowOf(chat).getNextStartedActivityForResult().intent);
        ViewGroup content = (ViewGroup) find(page.getWindow().getDecorView(), GraffitiView.class, View::isShown).getParent().getParent();
        ((ViewGroup) content.getChildAt(2)).getChildAt(0).performClick();
        PaintSettingsBar bar = (PaintSettingsBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup colours = (ViewGroup) bar.getChildAt(1);
        ViewGroup sizes = (ViewGroup) bar.getChildAt(2);
        assertTrue(colours.isShown() && !sizes.isShown());
        colours.getChildAt(2).performClick();
        assertEquals(Color.rgb(249, 161, 37), bar.getSelectedColor());
        bar.getChildAt(0).performClick();
        assertTrue(sizes.isShown() && !colours.isShown());
        sizes.getChildAt(6).performClick();
        assertEquals(DensityUtils.dpToPx(page, 2), bar.getSelectedSize(), 0.01);

        // The picture button offers the gallery (no camera) for a picture under the drawing.
        ((ViewGroup) content.getChildAt(2)).getChildAt(4).performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(Arrays.asList("相册"), Arrays.asList(choices.getAdapter().getItem(0)));
        assertEquals(1, choices.getCount());
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void emojiNamesInAnyCaseOrWidthBecomePicturesAndUnknownNamesStayText() throws Exception {
        server = SocialTestSupport.services();
        game = Start.launch().get();
        SocialTestSupport.login(game);
        SpannableString text = EmojiUtils.buildEmojiText(game, "ＥＭＯＪＩ＿３ emoji_99 Emoji_4");
        assertEquals("EMOJI_3 emoji_99 Emoji_4", text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals("EMOJI_3", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("Emoji_4", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        for (ImageSpan span : spans) {
            assertTrue(span.getDrawable().getBounds().width() > 0);
        }
    }

    /** A reply's leading @name is highlighted; the same words in another bubble are not. */
    @Test
    public void theSameWordsWithAndWithoutAHighlightEachDrawTheirOwnSpans() {
        SpannableString reply = new SpannableString("@carol see you at nine");
        reply.setSpan(new BackgroundColorSpan(Color.rgb(213, 237, 189)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        assertEquals(1, highlightsDrawn(reply));
        assertEquals(0, highlightsDrawn(new SpannableString("@carol see you at nine")));
    }

    private static int highlightsDrawn(CharSequence text) {
        SpannableTextView bubble = new SpannableTextView(RuntimeEnvironment.getApplication());
        bubble.setRichText(text);
        bubble.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bubble.layout(0, 0, bubble.getMeasuredWidth(), bubble.getMeasuredHeight());
        int[] rects = {0};
        bubble.draw(new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                rects[0]++;
            }
        });
        return rects[0];
    }

    @Test
    public void aTooLargeGifACancelledPickOrAGraffitiWithoutFileSendsNothing() throws Exception {
        SocialActivity chat = chatWithBob(false);
        ChatFragment fragment = (ChatFragment) SocialTestSupport.fragment(chat);
        File big = sized("big.gif", 3 * 1024 * 1024 + 1);
        fragment.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("image_path", big.getPath()));
        assertEquals("动图太大", ShadowToast.getTextOfLatestToast());
        fragment.onActivityResult(17, Activity.RESULT_CANCELED, new Intent().putExtra("image_path", picture("p.png").getPath()));
        fragment.onActivityResult(223, 18, new Intent());
        // Exactly 3 MB still goes.
        File limit = sized("limit.gif", 3 * 1024 * 1024);
        fragment.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("image_path", limit.getPath()));
        SocialTestSupport.waitFor(() -> bobGot.toString().contains("file "));
        assertEquals(2, bobGot.size());
        assertTrue(bobGot.get(1), bobGot.get(1).endsWith("limit.gif"));
    }

    @Test
    public void inTheHallAMagicFaceGoesToTheGroupAndOneReceivedShowsAsItsGif() throws Exception {
        server = SocialTestSupport.services();
        game = Start.launch().get();
        SocialTestSupport.login(game);
        installFacePack();
        bobListens();
        SocialActivity home = SocialTestSupport.openHome(game);
        long hall = UserManager.getInstance().getHotelGroupId();
        bob.joinGroup(hall, null);
        find(home.getWindow().getDecorView(), TextView.class, t -> "大厅".contentEquals(t.getText())).performClick();
        SocialTestSupport.idle();
        ChatBottomLayout bottom = find(home.getWindow().getDecorView(), ChatBottomLayout.class, View::isShown);
        ((ViewGroup) bottom.getInputEditText().getParent()).getChildAt(1).performClick();
        SocialTestSupport.idle();
        ((ViewGroup) find(bottom, HorizontalScrollView.class, View::isShown).getChildAt(0)).getChildAt(1).performClick();
        SocialTestSupport.idle();
        GridView packPage = shownPage(bottom);
        packPage.performItemClick(packPage.getChildAt(0), 0, 0);
        SocialTestSupport.waitFor(() -> bobGot.toString().contains("group face "));

        String face = bobGot.get(bobGot.size() - 1).substring("group face ".length());
        bob.sendGroupMagicFace(Utils.createMsgID(SocialTestSupport.BOB), hall, 0, face, "挥手", null);
        SocialTestSupport.waitFor(() -> newestRow(home).getReceiveBubbleImage().getDrawable() instanceof GifDrawable);
    }

    // ---- helpers ----

    /** Alice signs in, Bob has written to her; she opens his conversation from the home's chat list. */
    private SocialActivity chatWithBob(boolean facePack) throws Exception {
        server = SocialTestSupport.services();
        game = Start.launch().get();
        SocialTestSupport.login(game);
        if (facePack) {
            installFacePack();
        }
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        bobListens();
        SocialActivity home = SocialTestSupport.openHome(game);
        SocialTestSupport.waitFor(() -> SocialTestSupport.chatRows(home.getWindow().getDecorView()).toString().contains("Bob"));
        ChatItemView row = find(home.getWindow().getDecorView(), ChatItemView.class, View::isShown);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        SocialActivity chat = SocialTestSupport.next(home, shadowOf(home).getNextStartedActivity());
        SocialTestSupport.waitFor(() -> find(chat.getWindow().getDecorView(), ChatMessageView.class, View::isShown) != null);
        return chat;
    }

    /** With the input empty the send button opens the "more" grid: 0 a picture, 1 a graffiti. */
    private static void moreItem(Activity chat, int position) {
        ChatBottomLayout bottom = first(chat.getWindow().getDecorView(), ChatBottomLayout.class);
        bottom.getSendButton().performClick();
        GridView more = find(bottom, GridView.class, g -> g.isShown() && g.getAdapter() instanceof GraffitiAdapter);
        more.performItemClick(more.getChildAt(position), position, position);
    }

    /** Bob, who has written "hi" to Alice, keeps what reaches him in bobGot. */
    private void bobListens() {
        bob = SocialTestSupport.bobSends("hi");
        bob.setCachePath(StoragePaths.cacheDir + "bob/");
        bob.registerOnMessageListener(new OnMessageListener() {
            public void processMessage(String content, long msgId, long gid, long snd, String remark, long rcv,
                    boolean needRsp, boolean isNotice, long sendTime, boolean isGif) {
                bobGot.add((gid > 0 ? "group " : "") + (isGif ? "face " : "text ") + content);
            }
        });
        bob.registerOnFileMessageListener(new OnFileMessageListener() {
            public void processMessage(long msgId, long gid, long snd, String remark, long rcv, boolean needRsp,
                    boolean isAt, STMTYPE type, long sendTime) {
                bobGot.add(type.toString());
            }

            public void processMessageProgress(long msgId, int percent) {
            }

            public void processMessageFailed(long msgId) {
            }

            public void processMessageFinished(long msgId, String path, String url) {
                bobGot.add("file " + path);
            }
        });
    }

    /** The expression page the panel's pager shows. */
    private static GridView shownPage(View bottom) {
        ViewPager pager = find(bottom, ViewPager.class, View::isShown);
        return find(pager, GridView.class, g -> g.getLeft() == pager.getCurrentItem() * pager.getWidth());
    }

    /** A file of the given length in the test's storage. */
    private static File sized(String name, int length) throws Exception {
        File file = new File(StoragePaths.cacheDir, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[length]);
        out.close();
        return file;
    }

    /** A PNG file in the test's storage. */
    private static File picture(String name) throws Exception {
        File file = new File(StoragePaths.cacheDir, name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The gallery app: the picked image's row with its file path (MediaStore's DATA column). */
    public static class Gallery extends ContentProvider {
        static final String AUTHORITY = "com.alnevio.test.gallery";
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The row the chat's list shows for the newest message, built as the list builds its rows. */
    private static ChatMessageView newestRow(Activity chat) {
        ListView list = find(chat.getWindow().getDecorView(), ListView.class, l -> l instanceof MessageListView);
        ChatMessageAdapter adapter = (ChatMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return (ChatMessageView) adapter.getView(adapter.getCount() - 1, null, list);
    }

    /**
     * A magic-face pack as the shop's download leaves it: the zip (cfg.txt "entry sign title", each
     * face's PNG and GIF, the tab icon) in the expression folder and its record for Alice.
     */
    private static void installFacePack() throws Exception {
        String fileName = "faces.zip";
        File zip = new File(StoragePaths.expressionDir + FileUtils.toSafeFileName(fileName) + ".zip");
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("faces/cfg.txt"));
        out.write("wave.png [wave] 挥手\n".getBytes("UTF-8"));
        for (String entry : new String[] { "faces/wave.png", "faces/icon.png", "faces/wave.gif" }) {
            out.putNextEntry(new ZipEntry(entry));
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), entry.substring(entry.length() - 3), out);
        }
        out.close();
        new GoodsSqliteHelper(RuntimeEnvironment.getApplication()).insert(
                new DownloadRecord(SocialTestSupport.ALICE, GoodsType.EXPRESSION, 7, fileName));
    }
}
