package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the host (Fabric Loader): marks code that exists on one side only. */
@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    EnvType value();
}
