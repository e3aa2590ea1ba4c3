// Stand-in for Play services Tasks' Tasks factory (Tasks library not served): finished tasks.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task.Done<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        // Play services throws NullPointerException here instead.
        if (e == null) throw new IllegalArgumentException("exception is null");
        return new Task.Done<>(null, e);
    }
}
