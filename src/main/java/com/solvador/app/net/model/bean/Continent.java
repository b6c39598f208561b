/*
 * Pairs a continent name with its list of Country entries.
 */
package com.solvador.app.net.model.bean;

import java.util.ArrayList;

import lombok.Data;

/**
 * 说明：手动异地还车大洲
 */
@Data
public class Continent {
    private String continentName;
    private ArrayList<Country> countries;
}
