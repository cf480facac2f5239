/*
 * Logs whether a named supplier is usable: an error if the supplier itself or the value it yields
 * is null, otherwise an info line naming the value's runtime class.
 */
package net.solrobex.testmod2.util;

import java.util.function.Supplier;

import net.solrobex.testmod2.industraialendgameexpansion;

public class ModValidationHelper {
    public static <T> void validateSupplier(String name, Supplier<T> supplier) {
        if (supplier == null) {
            industraialendgameexpansion.LOGGER.error("Validation FAILED: Supplier for '{}' is NULL!", name);
            return;
        }
        // Calling get resolves the value immediately, at validation time.
        T obj = supplier.get();
        if (obj == null) {
            industraialendgameexpansion.LOGGER.error("Validation FAILED: Supplier for '{}' returned NULL!", name);
        } else {
            industraialendgameexpansion.LOGGER.info("Validation OK: Supplier for '{}' resolved to {}", name, obj.getClass().getName());
        }
    }
}
