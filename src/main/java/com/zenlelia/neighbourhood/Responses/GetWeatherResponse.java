/*
 * Gson reads two parts of a weather answer: the temperature under main.temp, and the id of each
 * entry in the weather array. Any other key is ignored.
 */
package com.zenlelia.neighbourhood.Responses;

import java.util.List;

public class GetWeatherResponse {

    private Main main;

    private List<Weather> weather;

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public static class Main {

        private double temp;

        public double getTemp() {
            return temp;
        }
    }

    public static class Weather {

        private int id;

        public int getId() {
            return id;
        }
    }
}
