package io.renvaza.eventlogger;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Proto {
    private static final Descriptors.Descriptor internal_static_io_renvaza_eventlogger_EventSource_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_io_renvaza_eventlogger_EventSource_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_io_renvaza_eventlogger_Application_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_io_renvaza_eventlogger_Application_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized form of event-logger.proto
        String[] descriptorData = {"\n\u0012event-logger.proto\u0012\u0017io.bitzmart.eventlogger\"7\n\u000bEventSource\u0012\u0013\n\u000bprocessorId\u0018\u0001 \u0001(\r\u0012\u0013\n\u000bnextEventId\u0018\u0002 \u0001(\u0004\"H\n\u000bApplication\u00129\n\u000beventSource\u0018\u0001 \u0003(\u000b2$.io.bitzmart.eventlogger.EventSourceB\u0007B\u0005Protob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Proto.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_io_renvaza_eventlogger_EventSource_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_io_renvaza_eventlogger_EventSource_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_io_renvaza_eventlogger_EventSource_descriptor, new String[]{"ProcessorId", "NextEventId"});
        internal_static_io_renvaza_eventlogger_Application_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_io_renvaza_eventlogger_Application_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_io_renvaza_eventlogger_Application_descriptor, new String[]{"EventSource"});
    }

    private Proto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface ApplicationOrBuilder extends MessageOrBuilder {
        java.util.List<EventSource> getEventSourceList();

        EventSource getEventSource(int index);

        int getEventSourceCount();

        java.util.List<? extends EventSourceOrBuilder> getEventSourceOrBuilderList();

        EventSourceOrBuilder getEventSourceOrBuilder(int index);
    }

    public interface EventSourceOrBuilder extends MessageOrBuilder {
        int getProcessorId();

        long getNextEventId();
    }

    public static final class EventSource extends GeneratedMessageV3 implements EventSourceOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int PROCESSORID_FIELD_NUMBER = 1;
        private int processorId_;
        public static final int NEXTEVENTID_FIELD_NUMBER = 2;
        private long nextEventId_;

        private EventSource(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private EventSource() {
            this.processorId_ = 0;
            this.nextEventId_ = 0L;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private EventSource(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            boolean done;
            try {
                done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.processorId_ = input.readUInt32();
                            break;
                        case 16:
                            this.nextEventId_ = input.readUInt64();
                            break;
                        default:
                            done = !this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Proto.internal_static_io_renvaza_eventlogger_EventSource_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Proto.internal_static_io_renvaza_eventlogger_EventSource_fieldAccessorTable.ensureFieldAccessorsInitialized(EventSource.class, Builder.class);
        }

        public int getProcessorId() {
            return this.processorId_;
        }

        public long getNextEventId() {
            return this.nextEventId_;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.processorId_ != 0) {
                output.writeUInt32(1, this.processorId_);
            }

            if (this.nextEventId_ != 0L) {
                output.writeUInt64(2, this.nextEventId_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.processorId_ != 0) {
                    size += CodedOutputStream.computeUInt32Size(1, this.processorId_);
                }

                if (this.nextEventId_ != 0L) {
                    size += CodedOutputStream.computeUInt64Size(2, this.nextEventId_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof EventSource)) {
                return super.equals(obj);
            } else {
                EventSource other = (EventSource)obj;
                boolean result = true;
                result = result && this.getProcessorId() == other.getProcessorId();
                result = result && this.getNextEventId() == other.getNextEventId();
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getProcessorId();
                hash = 37 * hash + 2;
                hash = 53 * hash + Internal.hashLong(this.getNextEventId());
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static EventSource parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSource parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSource parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSource parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSource parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EventSource parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EventSource parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static EventSource parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventSource parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static EventSource parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static EventSource parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static EventSource parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(EventSource prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EventSourceOrBuilder {
            private int processorId_;
            private long nextEventId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Proto.internal_static_io_renvaza_eventlogger_EventSource_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Proto.internal_static_io_renvaza_eventlogger_EventSource_fieldAccessorTable.ensureFieldAccessorsInitialized(EventSource.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (EventSource.alwaysUseFieldBuilders) {
                }

            }

            public Builder clear() {
                super.clear();
                this.processorId_ = 0;
                this.nextEventId_ = 0L;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Proto.internal_static_io_renvaza_eventlogger_EventSource_descriptor;
            }

            public EventSource getDefaultInstanceForType() {
                return EventSource.getDefaultInstance();
            }

            public EventSource build() {
                EventSource result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public EventSource buildPartial() {
                EventSource result = new EventSource(this);
                result.processorId_ = this.processorId_;
                result.nextEventId_ = this.nextEventId_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof EventSource) {
                    return this.mergeFrom((EventSource)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(EventSource other) {
                if (other == EventSource.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getProcessorId() != 0) {
                        this.setProcessorId(other.getProcessorId());
                    }

                    if (other.getNextEventId() != 0L) {
                        this.setNextEventId(other.getNextEventId());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                EventSource parsedMessage = null;

                try {
                    parsedMessage = EventSource.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (EventSource)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getProcessorId() {
                return this.processorId_;
            }

            public Builder setProcessorId(int value) {
                this.processorId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearProcessorId() {
                this.processorId_ = 0;
                this.onChanged();
                return this;
            }

            public long getNextEventId() {
                return this.nextEventId_;
            }

            public Builder setNextEventId(long value) {
                this.nextEventId_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearNextEventId() {
                this.nextEventId_ = 0L;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        private static final EventSource DEFAULT_INSTANCE = new EventSource();

        public static EventSource getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<EventSource> PARSER = new AbstractParser<EventSource>() {
            public EventSource parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EventSource(input, extensionRegistry);
            }
        };

        public static Parser<EventSource> parser() {
            return PARSER;
        }

        public Parser<EventSource> getParserForType() {
            return PARSER;
        }

        public EventSource getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    public static final class Application extends GeneratedMessageV3 implements ApplicationOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int EVENTSOURCE_FIELD_NUMBER = 1;
        private java.util.List<EventSource> eventSource_;

        private Application(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Application() {
            this.eventSource_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Application(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            boolean done;
            try {
                done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.eventSource_ = new ArrayList<>();
                                mutable_bitField0_ |= 1;
                            }

                            this.eventSource_.add(input.readMessage(Proto.EventSource.parser(), extensionRegistry));
                            break;
                        default:
                            done = !this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 1) == 1) {
                    this.eventSource_ = Collections.unmodifiableList(this.eventSource_);
                }

                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Proto.internal_static_io_renvaza_eventlogger_Application_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return Proto.internal_static_io_renvaza_eventlogger_Application_fieldAccessorTable.ensureFieldAccessorsInitialized(Application.class, Builder.class);
        }

        public java.util.List<EventSource> getEventSourceList() {
            return this.eventSource_;
        }

        public java.util.List<? extends EventSourceOrBuilder> getEventSourceOrBuilderList() {
            return this.eventSource_;
        }

        public int getEventSourceCount() {
            return this.eventSource_.size();
        }

        public EventSource getEventSource(int index) {
            return this.eventSource_.get(index);
        }

        public EventSourceOrBuilder getEventSourceOrBuilder(int index) {
            return this.eventSource_.get(index);
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            for(int i = 0; i < this.eventSource_.size(); ++i) {
                output.writeMessage(1, this.eventSource_.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                for(int i = 0; i < this.eventSource_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(1, this.eventSource_.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Application)) {
                return super.equals(obj);
            } else {
                Application other = (Application)obj;
                boolean result = true;
                result = result && this.getEventSourceList().equals(other.getEventSourceList());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.getEventSourceCount() > 0) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getEventSourceList().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Application parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Application parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Application parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Application parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Application parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Application parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Application parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Application parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Application parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Application parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Application parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Application parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Application prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ApplicationOrBuilder {
            private int bitField0_;

            public static final Descriptors.Descriptor getDescriptor() {
                return Proto.internal_static_io_renvaza_eventlogger_Application_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return Proto.internal_static_io_renvaza_eventlogger_Application_fieldAccessorTable.ensureFieldAccessorsInitialized(Application.class, Builder.class);
            }

            private Builder() {
                this.eventSource_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.eventSource_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Application.alwaysUseFieldBuilders) {
                    this.getEventSourceFieldBuilder();
                }

            }

            public Builder clear() {
                super.clear();
                if (this.eventSourceBuilder_ == null) {
                    this.eventSource_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.eventSourceBuilder_.clear();
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Proto.internal_static_io_renvaza_eventlogger_Application_descriptor;
            }

            public Application getDefaultInstanceForType() {
                return Application.getDefaultInstance();
            }

            public Application build() {
                Application result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public Application buildPartial() {
                Application result = new Application(this);
                int from_bitField0_ = this.bitField0_;
                if (this.eventSourceBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1) {
                        this.eventSource_ = Collections.unmodifiableList(this.eventSource_);
                        this.bitField0_ &= -2;
                    }

                    result.eventSource_ = this.eventSource_;
                } else {
                    result.eventSource_ = this.eventSourceBuilder_.build();
                }

                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Application) {
                    return this.mergeFrom((Application)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Application other) {
                if (other == Application.getDefaultInstance()) {
                    return this;
                } else {
                    if (this.eventSourceBuilder_ == null) {
                        if (!other.eventSource_.isEmpty()) {
                            if (this.eventSource_.isEmpty()) {
                                this.eventSource_ = other.eventSource_;
                                this.bitField0_ &= -2;
                            } else {
                                this.ensureEventSourceIsMutable();
                                this.eventSource_.addAll(other.eventSource_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.eventSource_.isEmpty()) {
                        if (this.eventSourceBuilder_.isEmpty()) {
                            this.eventSourceBuilder_.dispose();
                            this.eventSourceBuilder_ = null;
                            this.eventSource_ = other.eventSource_;
                            this.bitField0_ &= -2;
                            this.eventSourceBuilder_ = Application.alwaysUseFieldBuilders ? this.getEventSourceFieldBuilder() : null;
                        } else {
                            this.eventSourceBuilder_.addAllMessages(other.eventSource_);
                        }
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Application parsedMessage = null;

                try {
                    parsedMessage = Application.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Application)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private java.util.List<EventSource> eventSource_;
            private RepeatedFieldBuilderV3<EventSource, EventSource.Builder, EventSourceOrBuilder> eventSourceBuilder_;

            private void ensureEventSourceIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.eventSource_ = new ArrayList<>(this.eventSource_);
                    this.bitField0_ |= 1;
                }

            }

            public java.util.List<EventSource> getEventSourceList() {
                return this.eventSourceBuilder_ == null ? Collections.unmodifiableList(this.eventSource_) : this.eventSourceBuilder_.getMessageList();
            }

            public int getEventSourceCount() {
                return this.eventSourceBuilder_ == null ? this.eventSource_.size() : this.eventSourceBuilder_.getCount();
            }

            public EventSource getEventSource(int index) {
                return this.eventSourceBuilder_ == null ? this.eventSource_.get(index) : this.eventSourceBuilder_.getMessage(index);
            }

            public Builder setEventSource(int index, EventSource value) {
                if (this.eventSourceBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureEventSourceIsMutable();
                    this.eventSource_.set(index, value);
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.setMessage(index, value);
                }

                return this;
            }

            public Builder setEventSource(int index, EventSource.Builder builderForValue) {
                if (this.eventSourceBuilder_ == null) {
                    this.ensureEventSourceIsMutable();
                    this.eventSource_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addEventSource(EventSource value) {
                if (this.eventSourceBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureEventSourceIsMutable();
                    this.eventSource_.add(value);
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.addMessage(value);
                }

                return this;
            }

            public Builder addEventSource(int index, EventSource value) {
                if (this.eventSourceBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureEventSourceIsMutable();
                    this.eventSource_.add(index, value);
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.addMessage(index, value);
                }

                return this;
            }

            public Builder addEventSource(EventSource.Builder builderForValue) {
                if (this.eventSourceBuilder_ == null) {
                    this.ensureEventSourceIsMutable();
                    this.eventSource_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public Builder addEventSource(int index, EventSource.Builder builderForValue) {
                if (this.eventSourceBuilder_ == null) {
                    this.ensureEventSourceIsMutable();
                    this.eventSource_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addAllEventSource(Iterable<? extends EventSource> values) {
                if (this.eventSourceBuilder_ == null) {
                    this.ensureEventSourceIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.eventSource_);
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.addAllMessages(values);
                }

                return this;
            }

            public Builder clearEventSource() {
                if (this.eventSourceBuilder_ == null) {
                    this.eventSource_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.clear();
                }

                return this;
            }

            public Builder removeEventSource(int index) {
                if (this.eventSourceBuilder_ == null) {
                    this.ensureEventSourceIsMutable();
                    this.eventSource_.remove(index);
                    this.onChanged();
                } else {
                    this.eventSourceBuilder_.remove(index);
                }

                return this;
            }

            public EventSource.Builder getEventSourceBuilder(int index) {
                return this.getEventSourceFieldBuilder().getBuilder(index);
            }

            public EventSourceOrBuilder getEventSourceOrBuilder(int index) {
                return this.eventSourceBuilder_ == null ? this.eventSource_.get(index) : this.eventSourceBuilder_.getMessageOrBuilder(index);
            }

            public java.util.List<? extends EventSourceOrBuilder> getEventSourceOrBuilderList() {
                return this.eventSourceBuilder_ != null ? this.eventSourceBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.eventSource_);
            }

            public EventSource.Builder addEventSourceBuilder() {
                return this.getEventSourceFieldBuilder().addBuilder(EventSource.getDefaultInstance());
            }

            public EventSource.Builder addEventSourceBuilder(int index) {
                return this.getEventSourceFieldBuilder().addBuilder(index, EventSource.getDefaultInstance());
            }

            public java.util.List<EventSource.Builder> getEventSourceBuilderList() {
                return this.getEventSourceFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<EventSource, EventSource.Builder, EventSourceOrBuilder> getEventSourceFieldBuilder() {
                if (this.eventSourceBuilder_ == null) {
                    this.eventSourceBuilder_ = new RepeatedFieldBuilderV3<>(this.eventSource_, (this.bitField0_ & 1) == 1, this.getParentForChildren(), this.isClean());
                    this.eventSource_ = null;
                }

                return this.eventSourceBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        private static final Application DEFAULT_INSTANCE = new Application();

        public static Application getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<Application> PARSER = new AbstractParser<Application>() {
            public Application parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Application(input, extensionRegistry);
            }
        };

        public static Parser<Application> parser() {
            return PARSER;
        }

        public Parser<Application> getParserForType() {
            return PARSER;
        }

        public Application getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }
}
