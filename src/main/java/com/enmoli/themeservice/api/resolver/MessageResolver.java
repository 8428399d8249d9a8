/*
 * Runs a two-stage lookup: resolve(message, theme) picks each template from the theme resources,
 * and resolve(def, vars) turns its parts into fragments. The chosen template map is turned into a
 * MessageTemplateDef by a JsonUtil round trip. fill, lookup and asText put message values into
 * placeholders, while findStyle and numbers give style maps. The theme field is shared state:
 * resolve(message, theme) sets it and findStyle reads it. A direct call to resolve(def, vars)
 * therefore uses the last theme set, or "white" before any.
 */
package com.enmoli.themeservice.api.resolver;

import com.alsania.show.rsparser.DefaultResourceProvider;
import com.enmoli.core.util.JsonUtil;
import com.enmoli.themeservice.domain.MessageTemplateDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a room message into what the room shows: each name of the message's "templates" list is
 * looked up in the theme resources ("messageTemplates", the entry for the theme or for all
 * themes), and its parts become fragments whose ${variable} placeholders are filled from the
 * message (a dotted name reads into nested objects). A part's style name becomes the matching
 * entry of "styles" (whole numbers as Integer). A template name the resources lack gives an empty
 * PublicMessage, so the results stay in the order of the names.
 */
public class MessageResolver {

    /**
     * The group takes everything up to the first closing brace. "${user.level}" captures
     * "user.level".
     */
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    private DefaultResourceProvider resourceProvider;
    private String theme = "white";

    public void setResourceProvider(DefaultResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public List<ResolvedMessage> resolve(Map<String, Object> message, String theme) {
        // Stored before the loop, because findStyle reads the field rather than a parameter.
        this.theme = theme;
        List<ResolvedMessage> result = new ArrayList<>();
        Object names = message.get("templates");
        // A message without a "templates" list gives an empty result.
        if (!(names instanceof List)) {
            return result;
        }
        for (Object name : (List<?>) names) {
            MessageTemplateDef def = findTemplate(String.valueOf(name), theme);
            // A missing template, or one with no parts, becomes an empty PublicMessage so each
            // name keeps its position in the result.
            ResolvedMessage resolved = def == null ? null : resolve(def, message);
            result.add(resolved != null ? resolved
                    : new ResolvedMessage(ResolvedMessage.Region.PublicMessage, new ArrayList<ResolvedMessage.Fragment>()));
        }
        return result;
    }

    public ResolvedMessage resolve(MessageTemplateDef def, Map<String, Object> vars) {
        if (def == null || def.getMessageParts() == null) {
            return null;
        }
        List<ResolvedMessage.Fragment> fragments = new ArrayList<>();
        for (Map<String, Object> part : def.getMessageParts()) {
            if (part == null) {
                continue;
            }
            ResolvedMessage.Fragment fragment = new ResolvedMessage.Fragment();
            // Every key of the part is copied into the fragment, whole numbers as Integer. The
            // type, value, url and style are also set as fields, with placeholders filled.
            for (Map.Entry<String, Object> entry : part.entrySet()) {
                fragment.put(entry.getKey(), wholeNumber(entry.getValue()));
            }
            // A missing or unknown type name gives Text.
            fragment.setType(FragmentType.of(part.get("type") == null ? null : String.valueOf(part.get("type"))));
            fragment.setValue(fill(part.get("value"), vars));
            fragment.setUrl(fill(part.get("url"), vars));
            Object style = part.get("style");
            if (style instanceof Map) {
                // An inline style map is used as it is, with whole numbers converted. A style name
                // is looked up, and gives null when no entry matches.
                fragment.setStyle(numbers((Map<String, Object>) style));
            } else if (style != null) {
                fragment.setStyle(findStyle(String.valueOf(style)));
            }
            fragments.add(fragment);
        }
        ResolvedMessage.Region region = ResolvedMessage.Region.PublicMessage;
        if (def.getRegion() != null) {
            try {
                // valueOf matches names exactly. An unknown region name keeps PublicMessage.
                region = ResolvedMessage.Region.valueOf(def.getRegion());
            } catch (IllegalArgumentException ignored) {
            }
        }
        return new ResolvedMessage(region, fragments);
    }

    private List<Map<String, Object>> dataList(String name) {
        // With no provider or no data lists, every lookup finds nothing.
        if (resourceProvider == null || resourceProvider.getResourceMap().getDataLists() == null) {
            return null;
        }
        return resourceProvider.getResourceMap().getDataLists().get(name);
    }

    private MessageTemplateDef findTemplate(String name, String theme) {
        List<Map<String, Object>> templates = dataList("messageTemplates");
        if (templates == null) {
            return null;
        }
        Map<String, Object> found = null;
        // An entry for the theme wins at once; otherwise the first entry with no theme is used.
        // Entries for other themes are skipped. For entries A(no theme), A(black), A(white) and
        // theme white, the third is chosen. For theme red, the first is chosen.
        for (Map<String, Object> template : templates) {
            if (!name.equals(template.get("name"))) {
                continue;
            }
            Object templateTheme = template.get("theme");
            if (templateTheme != null && templateTheme.equals(theme)) {
                found = template;
                break;
            }
            if (templateTheme == null && found == null) {
                found = template;
            }
        }
        return found == null ? null : JsonUtil.fromJson(JsonUtil.toJson(found), MessageTemplateDef.class);
    }

    private Map<String, Object> findStyle(String name) {
        List<Map<String, Object>> styles = dataList("styles");
        if (styles == null) {
            return null;
        }
        Map<String, Object> found = null;
        // Unlike findTemplate, a later theme-less entry replaces an earlier one, so the last one
        // wins unless an entry for the theme comes first or later.
        for (Map<String, Object> style : styles) {
            if (!name.equals(style.get("name"))) {
                continue;
            }
            Object styleTheme = style.get("theme");
            if (styleTheme == null || styleTheme.equals(theme)) {
                found = style;
                if (styleTheme != null) {
                    break;
                }
            }
        }
        return found == null ? null : numbers(found);
    }

    /** A copy in which whole numbers (read as Double from JSON) are Integers. */
    private static Map<String, Object> numbers(Map<String, Object> map) {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            copy.put(entry.getKey(), wholeNumber(entry.getValue()));
        }
        return copy;
    }

    private static Object wholeNumber(Object value) {
        // 3.0 equals its rint and becomes 3; 3.5 does not and stays a Double.
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return ((Double) value).intValue();
        }
        return value;
    }

    /** A value whose placeholders are filled; objects a placeholder names go in as JSON text. */
    private static Object fill(Object template, Map<String, Object> vars) {
        // Numbers, maps and null pass through unchanged; only strings are filled.
        if (!(template instanceof String)) {
            return template;
        }
        String text = (String) template;
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = lookup(vars, matcher.group(1).trim());
            // quoteReplacement makes "$" and "\" in the value literal text. "Lv ${level}" with
            // level 12.0 gives "Lv 12".
            matcher.appendReplacement(out, Matcher.quoteReplacement(asText(value)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static Object lookup(Map<String, Object> vars, String path) {
        Object current = vars;
        // Each dot steps one map deeper. A missing key, or a step into a non-map, gives null,
        // which fills as "".
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    private static String asText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Map || value instanceof List) {
            return JsonUtil.toJson(value);
        }
        // A whole Double prints without ".0".
        Object number = wholeNumber(value);
        return String.valueOf(number);
    }
}
