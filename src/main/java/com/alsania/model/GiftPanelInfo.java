package com.alsania.model;

import java.io.Serializable;

public class GiftPanelInfo implements Serializable {

}
