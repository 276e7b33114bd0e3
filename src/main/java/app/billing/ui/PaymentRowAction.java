/*
 * Zero-argument callback bound to one payment row. Kind 2 opens an edit state for the row, kind 0
 * selects a plan derived from it, kind 1 shows its payment detail, and other kinds make it the
 * current row. Kind 2 writes the view model's state flow directly through a compare-and-set loop;
 * the other kinds call view-model methods.
 */
package app.billing.ui;

import com.ralmeren.core.network.dto.PaymentRowDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PaymentRowAction implements Function0 {

  public final int kind;
  public final BillingViewModel repository;
  public final PaymentRowDto row;

  public PaymentRowAction(BillingViewModel repository, PaymentRowDto row, int kind) {
    this.kind = kind;
    this.repository = repository;
    this.row = row;
  }

  public final Object invoke() {
    switch (kind) {
      case 2: {
        BillingViewModel repository = this.repository;

        PaymentRowDto snapshot = this.row;

        // Retries until compareAndSet succeeds. A concurrent change to the state flow between the
        // read and the write causes a re-read rather than being overwritten.
        while (true) {
          String status;
          MutableStateFlow stateFlow = repository.state;

          Object object = stateFlow.getValue();

          UiState stateSnapshot = (UiState) object;
          // Builds a new UiState from the snapshot with a fresh EditState. It holds the row, its
          // transaction id and its sender number, with a null for either id replaced by an empty
          // string, then false and null.
          UiState updated =
                  UiState.copy(
                          stateSnapshot,
                          null,
                          null,
                          false,
                          false,
                          null,
                          null,
                          0,
                          null,
                          0,
                          false,
                          null,
                          null,
                          false,
                          null,
                          null,
                          false,
                          null,
                          null,
                          null,
                          false,
                          null,
                          null,
                          null,
                          new EditState(
                                  snapshot,
                                  (status = snapshot.getTrxId()) == null ? "" : status,
                                  (status = snapshot.getSenderMsisdn()) == null ? "" : status,
                                  false,
                                  null),
                          null,
                          false,
                          null,
                          125829119);

          if (stateFlow.compareAndSet(object, updated)) {
            return Unit.INSTANCE;
          }
        }
      }
      case 0: {

        PaymentRowDto snapshot = this.row;

        // Any month count other than 12 maps to 1, so 6 becomes 1 and 12 stays 12.
        int months = snapshot.getMonths() != 12 ? 1 : 12;
        String planSlug = snapshot.getPlanSlug();
        repository.selectPlan(months,planSlug);
        return Unit.INSTANCE;
      }
      case 1:
        this.repository.setPaymentDetail(this.row);
        return Unit.INSTANCE;
      // Kind 3 and any unrecognised kind select the row as the current payment row.
      case 3:
      default:
        this.repository.selectPaymentRow(this.row);
        return Unit.INSTANCE;
    }
  }
}
