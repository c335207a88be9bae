package onboarding

/** Marks the activity that hosts the get-to-know onboarding flow. */
interface OnboardingHost
