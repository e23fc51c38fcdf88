package com.dralaren.warman.data.network.entity;

/**
 * An item of a record list the server sends; nothing reads its members.
 */
public class WarmPart {
}
