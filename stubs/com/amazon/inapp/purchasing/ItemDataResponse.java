// Stand-in for Amazon in-app purchasing: an item data answer (never sent by this stand-in).
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
