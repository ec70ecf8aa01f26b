package com.pelveno.xteditcontroller;

/** 编辑房间中的协同成员描述类 */
public class EditParticipant {

    /** 客户端 ID, 这是房间内的唯一 ID */
    public final String clientId;
    /** 用户 ID, 在房间开启共享文档的客户端中，相同 UserID 的用户视为同一用户 */
    public final String userId;
    /** 协同成员的昵称 */
    public final String nickname;

    /**
     * 默认构造函数
     *
     * @param clientId 设定的 clientId 值
     * @param userId 设定的 userId 值
     * @param nickname 设定的 nickname 值
     */
    public EditParticipant(final String clientId, final String userId, final String nickname) {
        // Values are stored as given with no null or empty checks, and the fields are final, so a
        // participant cannot change after construction.
        this.clientId = clientId;
        this.userId = userId;
        this.nickname = nickname;
    }

    /**
     * 将对象转化为 String
     *
     * @return 返回字符串的描述
     */
    @Override
    public String toString() {
        // A null field prints as "null", for example "clientId: null, userId: u1, nickname: Ann".
        return "clientId: " + this.clientId + ", userId: " + this.userId + ", nickname: " + this.nickname;
    }
}
