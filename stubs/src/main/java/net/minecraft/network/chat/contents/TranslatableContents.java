// Stand-in for the game's translated contents (net.minecraft.network.chat.contents.TranslatableContents): the key is
// looked up in Language (else the fallback, else the key) and %s / %1$s / %% are filled with the arguments' text.
package net.minecraft.network.chat.contents;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

/**
 * As a record with an array component, equality compares the args arrays by identity, where the
 * game compares them with Arrays.equals.
 */
public record TranslatableContents(String key, String fallback, Object[] args) implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    public TranslatableContents {
        args = args == null ? new Object[0] : args;
    }

    @Override
    public String text() {
        String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        Matcher matcher = FORMAT.matcher(format);
        int next = 0;
        int end = 0;
        while (matcher.find()) {
            out.append(format, end, matcher.start());
            end = matcher.end();
            String conversion = matcher.group(2);
            if ("%".equals(conversion) && matcher.group(1) == null) {
                out.append('%');
                continue;
            }
            if (!"s".equals(conversion)) {
                return format;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                return format;
            }
            out.append(argumentText(args[index]));
        }
        return out.append(format.substring(end)).toString();
    }

    private static String argumentText(Object argument) {
        // Component arguments become plain text, so their style is lost; the game keeps them as
        // styled parts.
        return argument instanceof Component component ? component.getString() : String.valueOf(argument);
    }
}
