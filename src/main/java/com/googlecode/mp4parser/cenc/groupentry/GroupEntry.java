/*
 * Abstract base for group entries; each subclass reports its type string through getType.
 */
package com.googlecode.mp4parser.cenc.groupentry;

public abstract class GroupEntry {

    public abstract String getType();


}
