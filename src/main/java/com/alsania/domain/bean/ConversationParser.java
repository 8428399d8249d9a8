package com.alsania.domain.bean;

import java.io.Serializable;

public class ConversationParser implements Serializable {
}
