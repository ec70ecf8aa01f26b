/*
 * Maps the integer error codes reported by the edit service to named constants, and each constant
 * stores its code in a field set by the enum constructor. getError goes from an integer to a
 * constant by scanning every constant in declaration order, and falls back to ERR_UNKNOWN when
 * nothing matches. getCode goes the other way, from a constant back to its integer.
 */
package com.pelveno.xteditcontroller;

/**
 * Codes 0x01 to 0x03 cover connection loss and heartbeat timeout, while the five-digit codes are
 * grouped in blocks of one hundred per operation, such as 517xx for file saving and 518xx for
 * session handling.
 */
public enum XTEditError {
    // 未知错误
    ERR_UNKNOWN (-1),
    // 无错误
    ERR_NONE (0),

    // 通用错误码
    // 服务器与终端断开.
    ERR_DISCONNECT_TO_PROXY (0x01),
    // 编辑服务器连接断开
    ERR_DISCONNECT_TO_MCU (0x02),
    // 服务器心跳超时
    ERR_HEART_BEAT_TIMEOUT (0x03),

    //HOST
    // 用户已在协同中
    ERR_USER_ALREAD_IN_SESSION (1003),
    // 用户已在房间中
    ERR_USER_HAVE_IN_SESSION (51401),

    // SM 认证失败
    ERR_SM_VERFIFY_FAILED (50001),
    // 该角色无权进行此操作
    ERR_ROLE_OPERATION_NOT_ALLOWED (50002),
    // 操作的账号不存在
    ERR_OPERATION_ACCOUNT_NOT_EXIST (50003),

    // 终端内部请求重做
    ERR_START_APP_REDO (50100),
    // 开启应用请求已接受
    ERR_START_APP_ACCEPTED (50101),
    // 打开应用程序失败
    ERR_START_APP_OPEN_APP_FAILED (50102),
    // 主持人协同准备过程中遭遇失败
    ERR_START_APP_PREPARE_FAILED (50103),
    // 获取应用程序窗口失败
    ERR_START_APP_GET_APP_WINDOW_FAILED (50104),
    // 连接 MCU 失败
    ERR_START_APP_CONNECT_MCU_FAILED (50105),
    // 挂载磁盘失败
    ERR_START_APP_MOUNT_DISK_FAILED (50106),
    // HOST 内线程无响应.
    ERR_START_APP_THREADS_ERROR (50110),

    // 加入时账号已经在协同房间内
    ERR_JOIN_SESSION_DUPLICATED_ACCOUNT (50201),
    // 加入协同超过房间人数上限
    ERR_JOIN_SESSION_EXCEED_SESSION_LIMIT (50202),

    // 离开会议时 Host 已接受离开请求.
    ERR_LEAVE_SESSION_HOST_LEAVE_ACCEPTED (50300),

    // 没有权限打开应用
    ERR_NO_RIGHT_TO_OPEN_APP (50303),

    // HOST挂载次数达上限
    ERR_OPEN_APP_MOUNT_LIMIT (50555),

    // 协同已关闭
    ERR_SESSION_EXPIRED (50599),

    // 协同人数超限
    ERR_SESSION_PARTICIPANT_LIMIT (50557),

    // 虚拟机达到上限
    ERR_VIRTUAL_MANCHINE_LIMIT (50404),

    // 文件未准备好
    ERR_FILE_NOT_READY (50388),

    // 回报终端重试重连逻辑
    ERR_RECONNECT_SESSION_REDO (50401),

    // 重连时账号不存在
    ERR_RECONNECT_SESSION_ACCOUNT_NOT_EXIST (50402),

    // Host 判断房间中不存在的账号进行会议踢人的情况.
    ERR_KICKOUT_PARTICIPANT_ACCOUNT_NOT_EXIST (50501),

    // 不支持的客户端大小
    ERR_CHANGE_CLIENT_SIZE_UNSUPPORTED_SIZE (50601),
    // 改变客户端大小失败
    ERR_CHANGE_CLIENT_SIZE_FAILED (50602),

    // 向未打开控制权限的角色申请“发起控制”的错误码.
    ERR_REQUEST_FOR_CONTROLLER_DISABLED (51001),

    // 修改昵称失败，需重试.
    ERR_CHANGE_NICK_NAME_REDO (51100),

    // 剪贴板数据类型不支持的错误码
    ERR_CLIPBOARD_DATA_TYPE_UNSUPPORTED (51301),

    // 该用户已在编辑房间中，无法再次进行处理。
    ERR_TRANSFORM_USER_DUPLICATED_ACCOUNT (51401),

    // 输入法切换失败，无法输入未安装的输入法
    ERR_CHANGE_IME_UNKNOWN_IME (51501),

    // 刷新鼠标资料失败错误码定义.
    ERR_UPDATE_CURSOR_SHAPE_FAILED (51601),

    // 保存失败，持久化文件路径失败
    ERR_SAVE_FILE_PERSIST_RESOURCE_FAILED (51701),
    // 持久化文件失败
    ERR_SAVE_FILE_READY_FAILED (51702),
    // 下载文件失败
    ERR_DOWNLOAD_FILE_FAILED (51703),
    // 上传失败
    ERR_UPLOAD_FILE_FAILED (51703),
    // 保存失败，持久化文件操作失败
    ERR_SAVE_FILE_FAILED (51704),
    // 创建临时目录失败.
    ERR_CREATE_TEMP_STORAGE_PATH_FAILED (51705),

    //确认开启共享文档房间失败
    ERR_CONFIRM_START_SESSION_FAILED (51801),
    //确认参加共享文档房间失败
    ERR_CONFIRM_JOIN_SESSION_FAILED (51802),
    //离开房间失败
    ERR_LEAVE_SESSION_FAILED (51803),
    //关闭共享文档房间失败
    ERR_CLOSE_SESSION_FAILED (51804),
    //设置房间主持人失败
    ERR_SET_SESSION_CONTROLLER_FAILED (51805),
    //更新房间需求资料失败
    ERR_REFRESH_SESSION_FAILED (51806),
    //转移房间主持人失败
    ERR_TRANSFORM_SESSION_FAILED (51807),
    //重新连接共享文档房间失败
    ERR_RECONNECT_SESSION_FAILED (51808),
    //获取最新文档版本失败
    ERR_GET_RESOURCE_VERSION_FAILED (51901);

    /**
     * Set once in the constructor and not changed by the shown code; several constants share a
     * value (51401, 51703), so a code alone does not always identify one constant.
     */
    private int code;

    XTEditError(final int errorCode) {
        this.code = errorCode;
    }

    /**
     * Linear search over values(), which allocates a fresh array on each call; the earliest
     * declared match wins, so 51401 yields ERR_USER_HAVE_IN_SESSION and 51703 yields
     * ERR_DOWNLOAD_FILE_FAILED.
     */
    public static XTEditError getError(final int errorCode) {
        for (final XTEditError error : values()) {
            if (error.code == errorCode) {
                return error;
            }
        }
        // Reached for any unlisted code, for example 42; passing -1 also ends with ERR_UNKNOWN,
        // through the loop instead.
        return XTEditError.ERR_UNKNOWN;
    }

    /**
     * For ERR_UPLOAD_FILE_FAILED this returns 51703, which getError maps back to
     * ERR_DOWNLOAD_FILE_FAILED, so a round trip can change the constant.
     */
    public int getCode() {
        return code;
    }
}
