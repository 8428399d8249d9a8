// Stand-in for the Zego AV kit (com.zego.zegoavkit2): the details of a mix task's result; the stand-in gives none
// beyond the error code the callback carries.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamResultEx {
}
