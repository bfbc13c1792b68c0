/*
 * Converts text containing [label](target) links into BungeeCord chat components. Plain text
 * between links goes through ColorUtils.colorize and legacy parsing. Each link becomes an
 * underlined clickable label with a hover tooltip and a small badge. The target's prefix picks the
 * click action: "!" runs a command, "/" suggests one, and anything else opens a URL. An optional
 * "::" in the target carries custom hover text.
 */
package com.zennotor.customlobby.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

public final class RichTextParser {

    private RichTextParser() {}

    /**
     * Group 1 is the label, which cannot contain ']', and group 2 is the target, which ends at the
     * first ')'. For example, "[Spawn](/spawn)" gives "Spawn" and "/spawn".
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("\\[([^\\]]+)]\\(([^)]+)\\)");

    public static BaseComponent[] parse(String rawText) {
        Matcher matcher = LINK_PATTERN.matcher(rawText);

        // Fast path: text without any link is colorized and parsed as one legacy string.
        if (!matcher.find()) {
            return TextComponent.fromLegacyText(ColorUtils.colorize(rawText));
        }

        List<BaseComponent> components = new ArrayList<>();
        int lastEnd = 0;

        // The find in the check above advanced the matcher; without the reset, the first link
        // would be skipped.
        matcher.reset();
        while (matcher.find()) {
            // Gap text is added only when non-empty, so adjacent links produce no empty
            // components.
            if (matcher.start() > lastEnd) {
                addLegacy(components, rawText.substring(lastEnd, matcher.start()));
            }

            String displayText = matcher.group(1);
            // Only the target is trimmed; spaces inside the label are kept.
            String targetSpec  = matcher.group(2).trim();

            components.add(buildLink(displayText, targetSpec));
            lastEnd = matcher.end();
        }

        if (lastEnd < rawText.length()) {
            addLegacy(components, rawText.substring(lastEnd));
        }

        return components.toArray(new BaseComponent[0]);
    }

    public static String stripLinks(String rawText) {
        // Keeps only the labels: "Go [Spawn](/spawn)" becomes "Go Spawn", with any colour codes
        // left unconverted.
        return LINK_PATTERN.matcher(rawText).replaceAll("$1");
    }

    public static boolean hasLinks(String rawText) {
        return LINK_PATTERN.matcher(rawText).find();
    }

    /**
     * Each chunk is parsed on its own, so a colour code in one chunk does not carry into the next.
     */
    private static void addLegacy(List<BaseComponent> list, String raw) {
        for (BaseComponent c : TextComponent.fromLegacyText(ColorUtils.colorize(raw))) {
            list.add(c);
        }
    }

    private static TextComponent buildLink(String rawDisplay, String rawTarget) {
        String hoverText = null;
        String action    = rawTarget;

        // "a::b": whichever side looks like an action is the target, the other is the hover text
        int sepIndex = rawTarget.indexOf("::");
        // Splits at the first "::" only. For "Open shop::!shop", part1 is not an action, so the
        // hover is "Open shop" and the action is "!shop". If neither side looks like an action,
        // part2 becomes the action.
        if (sepIndex >= 0) {
            String part1 = rawTarget.substring(0, sepIndex).trim();
            String part2 = rawTarget.substring(sepIndex + 2).trim();

            if (looksLikeAction(part1)) {
                action    = part1;
                hoverText = part2;
            } else {
                hoverText = part1;
                action    = part2;
            }
        }

        BaseComponent[] displayParts = TextComponent.fromLegacyText(ColorUtils.colorize(rawDisplay));
        // A single parsed part is reused directly; several parts are wrapped as children so the
        // underline set below covers them all.
        TextComponent link = displayParts.length == 1 && displayParts[0] instanceof TextComponent tc
                ? tc
                : new TextComponent(displayParts);
        link.setUnderlined(true);

        ClickEvent clickEvent;
        String    defaultHover;
        String    badge;

        // The "!" is stripped and the rest runs immediately, "/" commands are suggested unchanged,
        // and any other text, even without a scheme, is sent as a URL.
        if (action.startsWith("!")) {
            String cmd = action.substring(1).trim();
            clickEvent   = new ClickEvent(ClickEvent.Action.RUN_COMMAND, cmd);
            defaultHover = "&7▶ Click to run:\n&e" + cmd;
            badge        = " &8[&e▶&8]";

        } else if (action.startsWith("/")) {
            clickEvent   = new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, action);
            defaultHover = "&7✏ Click to fill in:\n&e" + action;
            badge        = " &8[&a/&8]";

        } else {
            clickEvent   = new ClickEvent(ClickEvent.Action.OPEN_URL, action);
            defaultHover = "&7🔗 Click to open:\n&9" + action;
            badge        = " &8[&9↗&8]";
        }

        // Custom hover text wins unless it is null or empty, as with "::" followed by nothing.
        String resolvedHover = hoverText != null && !hoverText.isEmpty() ? hoverText : defaultHover;

        HoverEvent hoverEvent = new HoverEvent(
                HoverEvent.Action.SHOW_TEXT,
                new Content[]{ new Text(TextComponent.fromLegacyText(ColorUtils.colorize(resolvedHover))) }
        );

        link.setClickEvent(clickEvent);
        link.setHoverEvent(hoverEvent);

        // The badge is a sibling of the link, not its child, so the link's underline does not
        // reach it.
        TextComponent badgeComp = new TextComponent(TextComponent.fromLegacyText(ColorUtils.colorize(badge)));
        badgeComp.setUnderlined(false);

        TextComponent parent = new TextComponent();
        parent.addExtra(link);
        parent.addExtra(badgeComp);
        // The same events go on the parent, so clicking or hovering the badge acts like the label.
        parent.setClickEvent(clickEvent);
        parent.setHoverEvent(hoverEvent);

        return parent;
    }

    /**
     * URL prefixes are matched case-insensitively, while "/" and "!" must be the first character;
     * null or empty input returns false.
     */
    private static boolean looksLikeAction(String s) {
        if (s == null || s.isEmpty()) return false;
        String lower = s.toLowerCase();
        return lower.startsWith("http://")
            || lower.startsWith("https://")
            || lower.startsWith("www.")
            || s.startsWith("/")
            || s.startsWith("!");
    }
}
