package team.opay.swarmfoundation.data

/**
 * Marker of the data-generator interfaces that ICombinationDataGenerator joins into one provider.
 */
interface IDataGenerator
