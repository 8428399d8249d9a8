/*
 * Event kinds a TrackEvent can carry; Tracker writes the chosen constant's name into each JSON
 * record.
 */
package com.alsania.tracker;

public enum EventType {
    Click,
    View,
    FlipUp,
    FlipDown,
    Browse,
    Status,
    Start,
    End,
    NetworkIssue,
    Flip,
    Confirm,
    Cancel,
    Exit,
    Failed,
    Success,
    SwipeLeft,
    Complete,
    Skip
}
