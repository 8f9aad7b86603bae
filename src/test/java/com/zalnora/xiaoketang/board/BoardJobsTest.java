/*
 * Whiteboard tests run from the open classroom screen: tool icons set the board's tool and
 * highlight state, and strokes travel to the class group as custom messages. Setup signs the
 * teacher in, starts the classroom, waits for the board view and empties the teacher's inbox, so
 * each test counts only its own traffic. Strokes are made by feeding raw touch events to the
 * board's render view. The teacher's inbox shows what the student sent, and the teacher's peer
 * pushes board data back in. Small payloads travel inline and large ones as file elements.
 */
package com.zalnora.xiaoketang.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.teduboard.TEduBoardController;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.binding.ClassRoomLayoutBinding;
import com.zalnora.xiaoketang.classroom.Room;
import com.zalnora.xiaoketang.ui.classRoom.ClassRoomActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The whiteboard's tools and its sync through the class group, from the classroom screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BoardJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Live list of every message the teacher's peer receives. It is cleared after setup, so index
     * 0 is the first message a test sends.
     */
    private List<TIMMessage> atTeacher;
    private Room.Peer teacher;
    private ClassRoomLayoutBinding binding;
    private TEduBoardController board;

    /** The classroom opened with the home card's bundle, once its board view is shown. */
    @Before
    public void enterClass() throws Exception {
        teacher = Room.signIn(true);
        atTeacher = teacher.messages;
        binding = Room.start().binding;
        board = Room.board();
        // Waits for the board's render view to be attached, because stroke() dispatches touches
        // straight to that view.
        TestSupport.idleUntil(() -> board.getBoardRenderView().getParent() != null);
        // Drops whatever setup sent, such as the join, so size checks count only messages from the
        // test.
        atTeacher.clear();
    }

    /** Each tool reaches the board and lights only its own icon; undo takes back the last stroke. */
    @Test
    public void toolsReachTheBoardAndLightTheirIcon() throws Exception {
        binding.handwritingImage.performClick();
        // The pen icon sets tool type 1 and turns drawing on. The eraser and typing clicks below
        // give 2 and 11.
        assertEquals(1, board.getToolType());
        assertTrue(board.isDrawEnable());
        assertIcons(R.mipmap.handwriting2, R.mipmap.eraser, R.mipmap.undo, R.mipmap.typing);
        // The pen stroke made here is operation 0, with tool 1.
        stroke(2);
        binding.eraserImage.performClick();
        assertEquals(2, board.getToolType());
        assertIcons(R.mipmap.handwriting, R.mipmap.eraser2, R.mipmap.undo, R.mipmap.typing);
        stroke(2);
        binding.typingImage.performClick();
        assertEquals(11, board.getToolType());
        assertIcons(R.mipmap.handwriting, R.mipmap.eraser, R.mipmap.undo, R.mipmap.typing2);
        // Both the pen and the eraser strokes are recorded, so there are two operations. The
        // typing click adds none.
        assertEquals(2, board.getOperations().size());
        binding.undoImage.performClick();
        assertIcons(R.mipmap.handwriting, R.mipmap.eraser, R.mipmap.undo2, R.mipmap.typing);
        assertEquals(1, board.getOperations().size());
        // Undo removed the later eraser stroke, so the one left is the pen stroke, with tool 1.
        assertEquals(1, board.getOperations().get(0).getInt("tool"));
    }

    /** A stroke goes to the class group as a board-marked custom message; the teacher's board data reaches the board. */
    @Test
    public void boardDataTravelsInlineThroughTheClassGroup() throws Exception {
        binding.handwritingImage.performClick();
        stroke(2);
        // One two-move stroke yields exactly one outgoing message.
        assertEquals(1, atTeacher.size());
        TIMMessage sent = atTeacher.get(0);
        assertEquals(Room.GROUP, sent.getConversation().getPeer());
        // The board marker sits both on the push settings and on the custom element itself.
        assertArrayEquals(Room.BOARD_EXT, sent.getOfflinePushSettings().getExt());
        TIMCustomElem elem = (TIMCustomElem) sent.getElement(0);
        assertArrayEquals(Room.BOARD_EXT, elem.getExt());
        String id = board.getOperations().get(0).getString("id");
        // The inline payload is the operation's own JSON in UTF-8, matched here by its id.
        assertEquals(id, new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8)).getString("id"));

        // The true flag pairs with board data here, as in the listener test. The teacher's stroke
        // is appended after the student's, at index 1.
        teacher.sendToGroup("{\"id\":\"t-1\",\"tool\":1,\"points\":[1,2,3,4]}", true);
        Room.idle();
        assertEquals("t-1", board.getOperations().get(1).getString("id"));
        // An undo naming t-1 removes that operation, leaving only the student's stroke.
        teacher.sendToGroup("{\"undo\":\"t-1\"}", true);
        Room.idle();
        assertEquals(1, board.getOperations().size());
    }

    /** Data over the 7000-byte inline limit goes both ways as a file element through FileCache. */
    @Test
    public void largeBoardDataTravelsAsAFile() throws Exception {
        binding.handwritingImage.performClick();
        // 800 moves with growing coordinates make a payload over 7000 bytes, which the last
        // assertion of this block confirms.
        stroke(800);
        TIMFileElem out = (TIMFileElem) atTeacher.get(0).getElement(0);
        assertArrayEquals(Room.BOARD_EXT, atTeacher.get(0).getOfflinePushSettings().getExt());
        File copy = tmp.newFile();
        // Copies the file element's content to a temp file; the Ignore callback discards the
        // download result.
        out.getToFile(copy.getPath(), new Room.Ignore<>());
        JSONObject sent = new JSONObject(new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // The file holds exactly the local operation's JSON, not a wrapper around it.
        assertEquals(board.getOperations().get(0).toString(), sent.toString());
        assertTrue(copy.length() > 7000);

        // 1999 copies of "1," plus a final "1" give a points array of 2000 ones.
        String points = new String(new char[1999]).replace("\0", "1,") + "1";
        File file = tmp.newFile("teacher-stroke");
        Files.write(file.toPath(), ("{\"id\":\"t-big\",\"tool\":1,\"points\":[" + points + "]}").getBytes(StandardCharsets.UTF_8));
        TIMFileElem in = new TIMFileElem();
        in.setFileName(file.getName());
        in.setPath(file.getPath());
        TIMMessageOfflinePushSettings push = new TIMMessageOfflinePushSettings();
        push.setExt(Room.BOARD_EXT);
        TIMMessage msg = new TIMMessage();
        msg.setOfflinePushSettings(push);
        // A file element carrying the board marker is taken as board data whatever its size.
        msg.addElement(in);
        teacher.send(true, msg);
        Room.idle();
        // The incoming operation lands at index 1 with all 2000 points read back from the file.
        assertEquals(2000, board.getOperations().get(1).getJSONArray("points").length());
    }

    /**
     * Checks all four icons at once in the order pen, eraser, undo, typing. The message "icon i"
     * names the first one that differs.
     */
    private void assertIcons(int pen, int eraser, int undo, int typing) {
        ImageView[] views = {binding.handwritingImage, binding.eraserImage, binding.undoImage, binding.typingImage};
        int[] icons = {pen, eraser, undo, typing};
        for (int i = 0; i < views.length; i++) {
            assertTrue("icon " + i, shows(views[i], icons[i]));
        }
    }

    /**
     * Compares pixels, not resource ids: the view's bitmap against the resource loaded raw. Both
     * drawables must be BitmapDrawable or the casts fail.
     */
    private static boolean shows(ImageView view, int resId) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(
                ((BitmapDrawable) ClassRoomActivity.loadRawDrawable(view.getContext(), resId)).getBitmap());
    }

    /** A finger stroke on the board: down, `moves` moves, up. */
    private static void stroke(int moves) {
        View view = Room.board().getBoardRenderView();
        // Every event shares one timestamp t as both down time and event time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= moves; i++) {
            // Move i lands at (1000+i, 2000+i), so each point differs and the payload grows with
            // moves.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1000 + i, 2000 + i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
    }
}
