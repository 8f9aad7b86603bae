/*
 * Carries whiteboard data over IM messages, using the IM SDK only through reflection helpers. init
 * registers a MessageHandler as the SDK message listener and must run before sending or receiving;
 * release unregisters it. Outgoing data under 7000 bytes travels inline in a custom element, and
 * larger data is written to the FileCache and sent as a file element, both marked with
 * "TXWhiteBoardExt". Incoming C2C and group messages are scanned element by element: marked custom
 * elements are delivered at once, and file elements are downloaded into the cache if absent and
 * then read back, reaching the ChannelListener as a UTF-8 string.
 */
package com.tencent.teduboard.channel;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.teduboard.imsdk.CallbackHandler;
import com.tencent.teduboard.imsdk.ConversationUtils;
import com.tencent.teduboard.imsdk.CustomElemUtils;
import com.tencent.teduboard.imsdk.ElemUtils;
import com.tencent.teduboard.imsdk.FileElemUtils;
import com.tencent.teduboard.imsdk.ManagerUtils;
import com.tencent.teduboard.imsdk.MessageUtils;
import com.tencent.teduboard.imsdk.OfflinePushUtils;
import com.tencent.teduboard.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class IMChannel {
    /**
     * Callbacks to the board: onRecieveMessage gets the sender, the conversation peer and the
     * decoded text, and onSendMessageFailed gets the SDK error from a send.
     */
    public static interface ChannelListener {
        public void onRecieveMessage(String sender, String groupId, String data);
        public void onSendMessageFailed(int errcode, String errmsg);
    }

    /**
     * Held weakly so the channel does not keep the listener alive; a collected listener simply
     * gets no more callbacks.
     */
    WeakReference<ChannelListener> listenerRef;
    FileCache cache;
    MessageHandler messageHandler;
    /**
     * The proxy registered with the SDK, kept so release can remove that same object.
     */
    Object sdkListener;

    /**
     * Returns false when the SDK listener could not be registered, for example when the SDK
     * classes are absent; the other fields are set either way.
     */
    public boolean init(Context context, ChannelListener listener) {
        listenerRef = new WeakReference<ChannelListener>(listener);
        cache = new FileCache(context);
        messageHandler = new MessageHandler(this);
        sdkListener = ManagerUtils.addMessageListener(messageHandler);
        return sdkListener != null;
    }

    /**
     * Fields are cleared after unregistering; a send error or a file download that arrives after
     * this is dropped.
     */
    public void release() {
        ManagerUtils.removeMessageListener(sdkListener);
        listenerRef = null;
        cache = null;
        messageHandler = null;
    }

    /**
     * Uses the fixed ext "TXWhiteBoardExt", the marker that processMessage looks for on receipt.
     */
    public void sendCustomMessage(String groupId, byte[] data){
        final String boardExt = "TXWhiteBoardExt";
        sendGroupCustomMessage(groupId, data, boardExt);
    }

    /**
     * Drops the send with only a log line when the ext or group id is empty or data is null; an
     * empty array is still sent, and the receiver then ignores it.
     */
    public void sendGroupCustomMessage(String groupId, byte[] data, String messageExt) {
        if (TextUtils.isEmpty(messageExt) || TextUtils.isEmpty(groupId) || data == null) {
            LogUtils.debug("IMChannel", "IMChannel: error");
            return;
        }

        int len = data.length;
        LogUtils.warn("IMChannel", "IMChannel: sendGroupCustomMessage groupId:" + groupId + " data:" + data + " ext:" + messageExt + " len:" + len);

        Object pushSettings = OfflinePushUtils.create();
        // processMessage accepts a message when either this push ext or the custom element's ext
        // equals the marker.
        OfflinePushUtils.setExt(pushSettings, messageExt.getBytes());

        Object message = MessageUtils.create();
        MessageUtils.setOfflinePushSettings(message, pushSettings);
        MessageUtils.setPriority(message, "High");
        // Small payloads go inline as a custom element, larger ones as a cached file element.
        if (len < 7000) {
            Object elem = CustomElemUtils.create();
            CustomElemUtils.setData(elem, data);
            CustomElemUtils.setExt(elem, messageExt.getBytes());
            MessageUtils.addElement(message, elem);
        } else {
            // saveToFile returns the absolute cache path, which becomes both the element's file
            // name and its path; a failed save ends the send with no error callback.
            String fileName = cache.saveToFile(data);
            if (TextUtils.isEmpty(fileName)) {
                return;
            }

            Object elem = FileElemUtils.create();
            FileElemUtils.setFileName(elem, fileName);
            FileElemUtils.setPath(elem, fileName);
            MessageUtils.addElement(message, elem);
        }

        sendMessage(groupId, message);
    }

    /**
     * Looks up the group conversation by id and sends through it; of the outcomes reported to the
     * handler, only errors are forwarded to the listener.
     */
    private void sendMessage(String groupId, Object message) {
        LogUtils.debug("IMChannel", "IMChannel: sendMessage groupId:" + groupId);
        CallbackHandler handler = new CallbackHandler() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                ChannelListener listener;
                // Runs on an SDK callback thread, possibly after release has nulled listenerRef.
                WeakReference<ChannelListener> ref = listenerRef;
                listener = ref != null ? ref.get() : null;
                if (listener != null) {
                    listener.onSendMessageFailed(code, desc);
                }
            }
        };
        Object conv = ManagerUtils.getConversation(ManagerUtils.getInstance(), "Group", groupId);
        ConversationUtils.sendMessage(conv, message, handler);
    }

    /**
     * Receives onNewMessages from the SDK listener proxy and holds the channel weakly, so the
     * registration does not keep a discarded channel alive.
     */
    static class MessageHandler extends CallbackHandler {
        WeakReference<IMChannel> owner;

        MessageHandler(IMChannel channel) {
            owner = new WeakReference<IMChannel>(channel);
        }

        @Override
        public void onNewMessages(List<Object> msgs) {
            IMChannel channel;
            channel = owner.get();
            if (null != channel) {
                channel.handleConversations(msgs);
            }
        }
    }

    /**
     * Handles only C2C and group conversations; other types, and messages whose conversation or
     * type could not be read, are skipped. An exception for one message is printed and the loop
     * goes on. The result is always false.
     */
    private boolean handleConversations(List<Object> msgs) {
        for (Object message : msgs) {
            Object conversation = MessageUtils.getConversation(message);
            Object type = ConversationUtils.getType(conversation);
            if (conversation != null && type != null) {
                try {
                    // The enum class is loaded by name because the SDK is reached only through
                    // reflection.
                    Class cls = Class.forName("com.tencent.imsdk.TIMConversationType");
                    if (!Enum.valueOf(cls, "C2C").equals(type)) {
                        if (!Enum.valueOf(cls, "Group").equals(type)) {
                            continue;
                        }
                    }
                    processMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Every element of a marked message is examined, so a message with several custom or file
     * elements yields one delivery per element. The conversation peer is what listeners receive as
     * groupId.
     */
    private void processMessage(Object message) {
        Object pushSettings = MessageUtils.getOfflinePushSettings(message);
        String offlinePushExt = null;
        if (pushSettings != null) {
            offlinePushExt = OfflinePushUtils.getExt(pushSettings);
        }

        Object conversation = MessageUtils.getConversation(message);
        String groupId = ConversationUtils.getPeer(conversation);

        Long count = MessageUtils.getElementCount(message);
        String sender = MessageUtils.getSender(message);
        for (int i = 0; i < count.intValue(); i++) {
            Object elem = MessageUtils.getElement(message, i);
            Object type = ElemUtils.getElemType(elem);
            // If the reflective call fails, getExt returns null, and only the push ext can then
            // mark the message.
            String elemExt = CustomElemUtils.getExt(elem);

            // A message counts as board data when either ext equals "TXWhiteBoardExt"; elements of
            // other messages are ignored.
            if ((!TextUtils.isEmpty(offlinePushExt) && offlinePushExt.equals("TXWhiteBoardExt")) || (!TextUtils.isEmpty(elemExt) && elemExt.equals("TXWhiteBoardExt"))) {
                try {
                    Class cls = Class.forName("com.tencent.imsdk.TIMElemType");
                    if (Enum.valueOf(cls, "Custom").equals(type)) {
                        byte[] content = CustomElemUtils.getData(elem);
                        deliverMessage(sender, groupId, content);
                    } else if (Enum.valueOf(cls, "File").equals(type)) {
                        handleFileElem(sender, groupId, elem);
                    } else {
                        LogUtils.debug("IMChannel", "IMChannel: handleWhiteboardMessage: default type:" + type.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the last '/'-separated segment of the sent name is used, so the absolute path chosen by
     * the sender's saveToFile maps to a bare name in this device's cache, and names that would
     * leave the directory are refused.
     */
    private void handleFileElem(final String sender, final String groupId, final Object elem) {
        if (elem == null) {
            LogUtils.debug("IMChannel", "IMChannel: invalid TIMFileElem.");
            return;
        }

        String filePath = FileElemUtils.getFileName(elem);
        if (!TextUtils.isEmpty(filePath)) {
            // Example: "/x/imcache/123-abc" yields "123-abc", while "/" splits to an empty array
            // and yields "", which is rejected.
            String[] fileNameItems = filePath.split("/");
            String fileName = fileNameItems.length > 0 ? fileNameItems[fileNameItems.length - 1] : "";
            if (TextUtils.isEmpty(fileName) || fileName.equals(".") || fileName.equals("..")) {
                LogUtils.debug("IMChannel", "IMChannel: invalid file name in TIMFileElem.");
                return;
            }

            // A file already in the cache is read at once; otherwise it is downloaded to the cache
            // path and delivered later from FileCallback.
            if (!cache.exists(fileName)) {
                CallbackHandler fileHandler = new FileCallback(this, sender, groupId, fileName);
                FileElemUtils.fetchToFile(elem, cache.resolvePath(fileName), fileHandler);
            } else {
                dispatchFile(sender, groupId, fileName);
            }
        }
    }

    private void dispatchFile(String sender, String groupId, String fileName) {
        // A download that completes after release finds no cache and is dropped.
        FileCache cache = this.cache;
        if (cache == null) {
            return;
        }
        // A null from readFile is dropped silently by deliverMessage.
        byte[] data = cache.readFile(fileName);
        deliverMessage(sender, groupId, data);
    }

    /**
     * Delivers nothing for null or empty content or a collected listener; decoding or listener
     * exceptions are logged and swallowed.
     */
    private void deliverMessage(String sender, String groupId, byte[] content){
        try {
            ChannelListener listener = listenerRef.get();
            if (null != content && content.length > 0 && listener != null) {
                String jsonString = new String(content, "UTF-8");
                listener.onRecieveMessage(sender, groupId, jsonString);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.debug("IMChannel", "IMChannel: decodeBoardMsg exception happened:" + ex.getMessage());
        }
    }

    /**
     * Carries the sender, peer and name across the download, holding the channel weakly so a
     * pending download does not keep it alive.
     */
    static class FileCallback extends CallbackHandler {
        WeakReference<IMChannel> owner;
        String sender;
        String groupId;
        String fileName;

        public FileCallback(IMChannel channel, String sender, String groupId, String fileName) {
            owner = new WeakReference<IMChannel>(channel);
            this.sender = sender;
            this.groupId = groupId;
            this.fileName = fileName;
        }

        @Override
        public void onSuccess() {
            IMChannel channel;
            channel = owner.get();
            if (null != channel) {
                channel.dispatchFile(sender, groupId, fileName);
            }
        }

        @Override
        public void onError(int code, String desc){
            LogUtils.debug("IMChannel", "IMChannel: handleFileElemMessasge#getToFile failed: code: " + code + ", errMsg: " + desc);
            return;
        }
    };
}
