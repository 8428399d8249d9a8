// Stand-in for the vivo push SDK: a pass-through message. The stand-in delivers none.
package com.vivo.push.model;

public class UnvarnishedMessage {
}
