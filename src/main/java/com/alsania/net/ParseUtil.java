package com.alsania.net;

/** ResponseParser's parse methods under the name the model requests use. */
public class ParseUtil extends ResponseParser {
}
