/*
 * Four places where a piece of equipment can be held.
 */
package pl.fennoria.speedwaychallenge21.gameModel.enums;

public enum UserEquipmentPlace {
  Rider, Bike, Garage, Auto
}
