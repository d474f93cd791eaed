/*
 * Holds the list of Dars items given to the constructor in a public final field; only that list is
 * kept from the constructor arguments.
 */
package app.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import d2.Dars;

import java.util.List;

import u1.AdRequestConfig;

public class ItemList {

    public final List<Dars> items;

    public ItemList(@RecentlyNonNull Context context, @RecentlyNonNull List<Dars> items,
                    @RecentlyNonNull Bundle rateLimitConfig, AdRequestConfig adRequestConfig) {
        this.items = items;
    }

}
