/*
 * Gson adapter that keeps a JSON value as raw text: read parses any element and re-serializes it,
 * and write emits the stored text unchanged as JSON.
 */
package com.alsania.domain.bean

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class DataParser : TypeAdapter<String>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter?, value: String?) {
        out?.jsonValue(value)
    }

    override fun read(`in`: JsonReader?): String {
        val parser = JsonParser()
        val element = parser.parse(`in`)
        // An object {"a":1} reads back as the text {"a":1}, while a JSON string value keeps its
        // quotes.
        return element.toString()
    }

}
