package com.alsania.net;

/** ResponseParser's parse methods under the name the pay screens and room lists use. */
public class JsonParser extends ResponseParser {
}
