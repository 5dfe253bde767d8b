package app.view.ui.launcher.handler.handler;

public interface ArrayConsumer {

    void source(final int i, final int[] array);

}
