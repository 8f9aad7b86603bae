// Stand-in for TEduBoardController of Tencent's interactive whiteboard SDK (TEduBoard), which draws in
// its own web view and keeps the board in Tencent's cloud. Here the board is a plain view that records
// board operations as JSON and draws them as lines. init opens the project's own
// com.tencent.teduboard.channel.IMChannel; each local operation (a touch gesture with the current tool
// while drawing is enabled, or an undo) is applied, reported with onTEBSyncData and sent with
// IMChannel.sendCustomMessage to the class group; what the channel delivers from that group is applied
// through addSyncData. Operations: {"id":"<userId>-<n>","tool":<type>,"color":<argb>,"thin":<px>,
// "points":[x0,y0,x1,y1,...]} adds a stroke, {"undo":"<id>"} removes one. There is no stored history:
// init reports onTEBInit and then onTEBHistroyDataSyncCompleted.
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.teduboard.channel.IMChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TEduBoardController {
    private static final int TOOL_TYPE_ERASER = 2;

    public static class TEduBoardColor {
        int red;
        int green;
        int blue;
        int alpha;

        public TEduBoardColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }
    }

    public static class TEduBoardInitParam {
        public TEduBoardColor brushColor = new TEduBoardColor(0, 0, 0, 0xff);
        /**
         * This stub never reads smoothLevel; the SDK uses it to smooth strokes.
         */
        public float smoothLevel;
        public boolean drawEnable = true;
        public int brushThin = 10;
    }

    public static class TEduBoardAuthParam {
        String userId;
        String userSig;

        public TEduBoardAuthParam(String userId, String userSig) {
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardTranscodeFileResult {
    }

    public interface TEduBoardCallback {
        void onTEBInit();

        void onTEBHistroyDataSyncCompleted();

        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBSyncData(String data);

        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBAddTranscodeFile(String fileId);

        void onTEBSetBackgroundImage(String url);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBFileUploadStatus(String fileId, int status, int code, String msg);

        void onTEBFileUploadProgress(String fileId, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileTranscodeProgress(String fileId, String status, String message, TEduBoardTranscodeFileResult result);

        void onTEBDeleteFile(String fileId);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BoardView boardView;
    private final List<TEduBoardCallback> callbacks = new ArrayList<>();
    private final List<JSONObject> operations = new ArrayList<>();
    private final List<String> ownIds = new ArrayList<>();
    private int undone;
    private String userId;
    private int classId;
    private int toolType = 1;
    private boolean drawEnable = true;
    private int brushColor = Color.BLACK;
    private int brushThin = 10;
    private int sequence;
    private IMChannel channel;
    // IMChannel holds its listener weakly, so the board keeps it.
    private final IMChannel.ChannelListener channelListener = new IMChannel.ChannelListener() {
        @Override
        public void onRecieveMessage(String sender, String groupId, final String data) {
            if (String.valueOf(classId).equals(groupId)) {
                mainHandler.post(() -> addSyncData(data));
            }
        }

        @Override
        public void onSendMessageFailed(final int errcode, final String errmsg) {
            mainHandler.post(() -> {
                for (TEduBoardCallback callback : new ArrayList<>(callbacks)) {
                    callback.onTEBError(errcode, errmsg);
                }
            });
        }
    };

    public TEduBoardController(Context context) {
        this.context = context;
        boardView = new BoardView(context);
    }

    public static String getVersion() {
        // This stub returns fixed text here, where the SDK reports its own version.
        return "1.0 (stand-in)";
    }

    public View getBoardRenderView() {
        return boardView;
    }

    public void addCallback(TEduBoardCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    public void init(TEduBoardAuthParam authParam, int classId, TEduBoardInitParam initParam) {
        uninit();
        // The stub never reads userSig; the SDK uses it to sign in to its cloud.
        userId = authParam.userId;
        this.classId = classId;
        drawEnable = initParam.drawEnable;
        TEduBoardColor color = initParam.brushColor;
        brushColor = Color.argb(color.alpha, color.red, color.green, color.blue);
        brushThin = initParam.brushThin;
        channel = new IMChannel();
        channel.init(context, channelListener);
        mainHandler.post(() -> {
            for (TEduBoardCallback callback : new ArrayList<>(callbacks)) {
                callback.onTEBInit();
            }
            for (TEduBoardCallback callback : new ArrayList<>(callbacks)) {
                callback.onTEBHistroyDataSyncCompleted();
            }
        });
    }

    public void uninit() {
        if (channel != null) {
            channel.release();
            channel = null;
        }
        operations.clear();
        ownIds.clear();
        undone = 0;
        boardView.invalidate();
    }

    public void setToolType(int type) {
        toolType = type;
    }

    public int getToolType() {
        return toolType;
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    public boolean isDrawEnable() {
        return drawEnable;
    }

    /** Takes back this user's last operation still on the board. */
    public void undo() {
        // Unlike the SDK, which pairs undo with redo(), this stub can only take operations back.
        if (ownIds.isEmpty()) {
            return;
        }
        String id = ownIds.remove(ownIds.size() - 1);
        undone++;
        sendLocal("{\"undo\":" + JSONObject.quote(id) + "}");
    }

    /** Applies an operation that came from another board. */
    public void addSyncData(String data) {
        try {
            JSONObject operation = new JSONObject(data);
            String undo = operation.optString("undo", null);
            if (undo == null) {
                operations.add(operation);
            } else {
                for (int i = 0; i < operations.size(); i++) {
                    if (undo.equals(operations.get(i).optString("id"))) {
                        operations.remove(i);
                        break;
                    }
                }
            }
            boardView.invalidate();
        } catch (JSONException e) {
            for (TEduBoardCallback callback : new ArrayList<>(callbacks)) {
                callback.onTEBWarning(-1, "bad sync data: " + data);
            }
        }
    }

    /** The operations now on the board, oldest first. */
    public List<JSONObject> getOperations() {
        return Collections.unmodifiableList(operations);
    }

    private void addStroke(JSONArray points) {
        String id = userId + "-" + (++sequence);
        ownIds.add(id);
        undone = 0;
        sendLocal("{\"id\":" + JSONObject.quote(id) + ",\"tool\":" + toolType + ",\"color\":" + brushColor
                + ",\"thin\":" + brushThin + ",\"points\":" + points + "}");
    }

    private void sendLocal(String data) {
        addSyncData(data);
        for (TEduBoardCallback callback : new ArrayList<>(callbacks)) {
            callback.onTEBSyncData(data);
            callback.onTEBUndoStatusChanged(!ownIds.isEmpty());
            callback.onTEBRedoStatusChanged(undone > 0);
        }
        channel.sendCustomMessage(String.valueOf(classId), data.getBytes(StandardCharsets.UTF_8));
    }

    private class BoardView extends View {
        private final Paint paint = new Paint();
        private JSONArray stroke;

        BoardView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!drawEnable || channel == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stroke = new JSONArray();
            }
            if (stroke != null) {
                stroke.put((int) event.getX()).put((int) event.getY());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    addStroke(stroke);
                    stroke = null;
                }
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (JSONObject operation : operations) {
                JSONArray points = operation.optJSONArray("points");
                // An eraser stroke is painted white over whatever lies under it; the SDK's eraser
                // removes the items it touches instead.
                paint.setColor(operation.optInt("tool") == TOOL_TYPE_ERASER ? Color.WHITE : operation.optInt("color"));
                paint.setStrokeWidth(operation.optInt("thin"));
                for (int i = 2; points != null && i + 1 < points.length(); i += 2) {
                    canvas.drawLine(points.optInt(i - 2), points.optInt(i - 1), points.optInt(i), points.optInt(i + 1), paint);
                }
            }
        }
    }
}
