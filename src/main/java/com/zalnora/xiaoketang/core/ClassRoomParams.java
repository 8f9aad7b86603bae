package com.zalnora.xiaoketang.core;

import com.tencent.teduboard.TEduBoardController;

/**
 * What LoginRepository.enterClass needs to enter a class: the class id (also the IM group and the
 * TRTC room) and the whiteboard's callback and init parameters.
 */
public class ClassRoomParams {
    /**
     * Used as String.valueOf(classId) for the IM group and directly as the TRTC roomId.
     */
    public int classId;
    public TEduBoardController.TEduBoardCallback boardCallback;
    public TEduBoardController.TEduBoardInitParam boardInitParam;
}
