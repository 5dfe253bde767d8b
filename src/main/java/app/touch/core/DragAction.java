package app.touch.core;

/**
 * 拖动/侧滑后要执行的动作
 */
public interface DragAction {
    void perform();
}
