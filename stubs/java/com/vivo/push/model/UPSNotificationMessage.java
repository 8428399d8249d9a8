// Stand-in for the vivo push SDK: a shown notification. The stand-in delivers none.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
