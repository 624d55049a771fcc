/*
 * Field names used in the JSON of every signal, shared by the code that builds messages and the
 * code that parses them.
 */
package app.vr.signal.engine;

public class MessageKeys {

    public static final String TYPE = "type";
    public static final String CONTENT = "content";

    /**
     * 终端标识
     */
    public static final String PLATFORM = "platform";

    /**
     * 带看的唯一标识
     */
    public static final String TAKE_LOOK_UUID = "take_look_uuid";

    /**
     * 外部控制命令的返回结果
     */
    public static final String RESULT = "result";

    public static final String ZQ_USER_ID = "zq_user_id";
}
