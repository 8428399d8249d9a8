package com.example.mvvm.command;

import rx.functions.Action0;

/**
 * A view model's command that a layout binds to a click: execute() runs its action.
 */
public class ReplyCommand<T> {

    private final Action0 execute;

    public ReplyCommand(Action0 execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
