package app.vr.signal;

/**
 * 可带一堆事件数据消息...回调去外部去处理~比如ui
 */
public interface SignallingChannel {
}
