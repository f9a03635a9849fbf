package de.syritia.blaetterkatalog.android.codebase.module.shelf.event;

public class ProgressTracker {

    private final ProgressState state;
    private String message;

    private String title;

    public ProgressTracker(ProgressState state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public ProgressState getState() {
        return state;
    }

    public void setMessage(final String value) {
        this.message = value;
    }

    public enum ProgressState {
        START, PROGRESS, FINISH, FAILURE
    }
}
