// Stand-in for TIMGroupManager of Tencent IM SDK (com.tencent.imsdk): the groups of the in-process
// service (see TIMManager). A group exists once some session creates it (a test does so as the
// teacher, with the class id as group id); joining one that does not exist fails with 10015.
// Joining and quitting are told to the other members as a TIMGroupTipsElem, deleting as a
// TIMGroupSystemElem, each from the sender "@TIM#SYSTEM".
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    /** Members of each existing group, by group id. */
    static final Map<String, List<String>> groups = new HashMap<>();

    private final TIMManager user;

    /** Group operations done as the user of the given session. */
    public TIMGroupManager(TIMManager user) {
        this.user = user;
    }

    /** Group operations done as the app's own user. */
    public static TIMGroupManager getInstance() {
        return new TIMGroupManager(TIMManager.getInstance());
    }

    /** The creator becomes the first member. Errors: 6014 not logged in, 10025 id in use. */
    public void createGroup(String groupId, TIMValueCallBack<String> cb) {
        String me = user.getLoginUser();
        if (me == null) {
            cb.onError(6014, "not logged in");
        } else if (groups.containsKey(groupId)) {
            cb.onError(10025, "group id in use: " + groupId);
        } else {
            groups.put(groupId, new ArrayList<>(Collections.singletonList(me)));
            cb.onSuccess(groupId);
        }
    }

    /** Errors: 6014 not logged in, 10015 no such group, 10013 already a member. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        List<String> members = members(groupId, cb);
        if (members == null) {
            return;
        }
        String me = user.getLoginUser();
        if (members.contains(me)) {
            cb.onError(10013, "already a member of group " + groupId);
            return;
        }
        // Joins at once with no approval, which the SDK does only for groups that allow free
        // joining.
        members.add(me);
        tell(members, groupId, me, new TIMGroupTipsElem(TIMGroupTipsType.Join, Collections.singletonList(me)));
        cb.onSuccess();
    }

    /** Errors: 6014 not logged in, 10015 no such group, 10007 not a member. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        List<String> members = members(groupId, cb);
        if (members == null) {
            return;
        }
        String me = user.getLoginUser();
        if (!members.remove(me)) {
            cb.onError(10007, "not a member of group " + groupId);
            return;
        }
        tell(members, groupId, me, new TIMGroupTipsElem(TIMGroupTipsType.Quit, Collections.singletonList(me)));
        cb.onSuccess();
    }

    /** Errors: 6014 not logged in, 10015 no such group, 10007 not a member. */
    public void deleteGroup(String groupId, TIMCallBack cb) {
        List<String> members = members(groupId, cb);
        if (members == null) {
            return;
        }
        String me = user.getLoginUser();
        // Any member may delete the group here; the SDK lets only its owner do so.
        if (!members.contains(me)) {
            cb.onError(10007, "not a member of group " + groupId);
            return;
        }
        groups.remove(groupId);
        tell(members, groupId, me, new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE));
        cb.onSuccess();
    }

    /** The group's members, or null after reporting why there are none to cb. */
    private List<String> members(String groupId, TIMCallBack cb) {
        List<String> members = groups.get(groupId);
        if (user.getLoginUser() == null) {
            cb.onError(6014, "not logged in");
            return null;
        }
        if (members == null) {
            cb.onError(10015, "no such group: " + groupId);
        }
        return members;
    }

    private static void tell(List<String> members, String groupId, String except, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = "@TIM#SYSTEM";
        TIMManager.deliverToGroup(members, groupId, except, msg);
    }
}
