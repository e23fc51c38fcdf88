// Stand-in for the Baidu LocSDK 7.x point of interest (com.baidu.location.Poi), which no registry serves.
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
