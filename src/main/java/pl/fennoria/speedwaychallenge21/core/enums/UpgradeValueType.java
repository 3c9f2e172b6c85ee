/*
 * Names the values an upgrade carries, such as its cost, its speed figures and its injury
 * protection.
 */
package pl.fennoria.speedwaychallenge21.core.enums;

public enum UpgradeValueType {
    UpgradeType,
    Cost,
    DefectRisk,
    Acceleration,
    MaxSpeed,
    StartAcceleration,
    StartDelay,
    InjuryProtection
}
