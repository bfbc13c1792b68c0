// Stand-in for FastStats' metric type (FastStats is not served here): a named value read from its
// supplier each time the stand-in would send it.
package com.zennotor.customlobby.libs.faststats.core.data;

import java.util.function.Supplier;

public record Metric<T>(String id, Supplier<? extends T> supplier) {

    public static Metric<Number> number(String id, Supplier<? extends Number> supplier) {
        return new Metric<>(id, supplier);
    }

    public static Metric<String> string(String id, Supplier<String> supplier) {
        return new Metric<>(id, supplier);
    }
}
